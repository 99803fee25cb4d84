/*
 * Declares a RecyclerView adapter with its own ViewHolder type that binds nothing and reports an
 * empty list.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero items RecyclerView asks for no rows, so neither onCreateViewHolder nor
        // onBindViewHolder is reached.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
