/*
 * Fetches contact details from the API and shows the first entry: address, email, phone and
 * website as text, plus a WebView page built around the map address taken from the response. The
 * link, phone and email strings are kept in fields when the response arrives. The single onClick
 * handler reads them later and hands each to another app through an Intent. A progress dialog
 * covers the request from start until the response or failure callback.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Contact;
import com.branodex.git.vimukthiapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactFragment extends Fragment implements View.OnClickListener{

    private ImageView txtfacebook,txttwitter,txtyoutubeicon;
    private TextView txtMobile,txtemail,txtwebsite,txtaddress;
    private WebView txtyoutube,txtmap;
    /**
     * Filled from the response and read by the click handlers; they stay empty strings until
     * getDetails succeeds.
     */
    private String facebook="",twitter="",youtube="",website="",mobile="",email="";
    private ProgressDialog pDialog;


    public ContactFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        ((MainActivity1) getActivity()).setTitle("Contact Us");

        // Views must be found before listeners are set and before the response callback writes
        // into them.
        initialise(view);
        setuplisters();
        getDetails();
        return view;
    }

    private void getDetails() {

        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://backend.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);

        Call<Contact> call = apiService.getContact();
        call.enqueue(new Callback<Contact>() {
            @Override
            public void onResponse(Call<Contact> call, Response<Contact> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // Only the first entry of the details list is used, so the list is expected to
                    // hold at least one element for get(0).
                    if (response.body().getStatus()) {
                        txtaddress.setText(" "+response.body().getDetails().get(0).getAddress());
                        txtemail.setText(" "+response.body().getDetails().get(0).getEmail());
                        txtMobile.setText(" "+response.body().getDetails().get(0).getMobile());
                        System.out.println(response.body().getDetails().get(0).getMobile());
                        twitter=response.body().getDetails().get(0).getTwitter();
                        facebook=response.body().getDetails().get(0).getFacebook();
                        txtwebsite.setText(response.body().getDetails().get(0).getWebsite());
                        youtube=response.body().getDetails().get(0).getYoutube();
                        website=response.body().getDetails().get(0).getWebsite();
                        mobile=response.body().getDetails().get(0).getMobile();
                        email=response.body().getDetails().get(0).getEmail();


                        txtmap.getSettings().setJavaScriptEnabled(true);

                        String finalToUrl="";
                        // The map value is an HTML embed snippet, not a bare URL. A null value is
                        // matched as an empty string, so the pattern finds nothing.
                        String fromUrl=response.body().getDetails().get(0).getGoogleMap();

                        // pull the src URL out of the embed snippet
                        Pattern p = Pattern.compile("src='([^']+)'");
                        // Example: for "<iframe src='A' width='600'>", group 1 is "A". A src
                        // written in double quotes is not matched, and finalToUrl stays empty.
                        Matcher m = p.matcher(fromUrl != null ? fromUrl : "");

                        if (m.find()) {
                            finalToUrl=m.group(1);
                        }

                        // Only http and https sources survive; any other scheme, or an address
                        // with no scheme, leaves the source empty.
                        String mapScheme = Uri.parse(finalToUrl).getScheme();
                        if (!"https".equalsIgnoreCase(mapScheme) && !"http".equalsIgnoreCase(mapScheme)) {
                            finalToUrl = "";
                        }

                        txtmap.getSettings().setJavaScriptEnabled(true);

                        txtmap.getSettings().setAppCacheEnabled(true);
                        // Initial scale 1 with overview mode and a wide viewport lays the page out
                        // at its own width and then zooms out to fit the view, so the 1280-wide
                        // frame fits on screen.
                        txtmap.setInitialScale(1);
                        txtmap.getSettings().setLoadWithOverviewMode(true);
                        txtmap.getSettings().setUseWideViewPort(true);

                        // setMediaPlaybackRequiresUserGesture exists only from API 17
                        // (JELLY_BEAN_MR1), so it is called only on those versions; it lets the
                        // embedded player start without a tap.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                            Log.i("GPSNETWORK", "<17");
                        }else{
                            Log.i("GPSNETWORK",(Build.VERSION.SDK_INT+">=17"));
                            txtmap.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        }

                        StringBuilder myURL=new StringBuilder();
                        // The markup is written with &lt; and &gt; entities. Html.fromHtml below
                        // turns them back into angle brackets, and concatenating its result with
                        // "" takes its plain text before loadData.
                        myURL.append("&lt;html&gt;&lt;body style='margin:0px;padding:0px;'&gt;\n");
                        myURL.append("        &lt;script type='text/javascript' src='http://www.youtube.com/iframe_api'&gt;&lt;/script&gt;" +
                                "&lt;script type='text/javascript'&gt;\n");
                        myURL.append("                var player;\n");
                        myURL.append("        function onYouTubeIframeAPIReady()\n");
                        // The script creates a player for the frame with id playerId and, once it
                        // is ready, mutes it and starts playback; the frame's source is the map
                        // address checked above.
                        myURL.append("        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n");
                        myURL.append("        function onPlayerReady(event){player.mute();player.setVolume(0);player.playVideo();}\n");
                        myURL.append("        &lt;/script&gt;\n");
                        myURL.append("        &lt;iframe id='playerId' type='text/html' width='1280' height='720'\n");
                        // encoded twice: Html.fromHtml decodes one level before the WebView parses the markup
                        String mapSrc = TextUtils.htmlEncode(TextUtils.htmlEncode(finalToUrl));
                        myURL.append("        src=" + "\"" + mapSrc + "\"" +"?enablejsapi=1&amp;rel=0&amp;playsinline=1&amp;autoplay=1&amp;showinfo=0&amp;autohide=1&amp;controls=0&amp;modestbranding=1" + "'" + " frameborder='0'&gt;\n" );

                        myURL.append("        &lt;/body&gt;&lt;/html&gt;");

                        String myVideo = myURL.toString();
                        System.out.println("myURL........" + myVideo);
                        // loadData renders the rebuilt page from the string as text/html in UTF-8;
                        // only resources the page references, such as the script and the frame,
                        // are fetched.
                        txtmap.loadData("" + Html.fromHtml(myVideo), "text/html", "UTF-8");

                    }
                }
            }

            // A failed request only closes the dialog, so the fields keep their empty defaults.
            @Override
            public void onFailure(Call<Contact> call, Throwable t) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * All six tappable views share this fragment's onClick, which tells them apart by view id.
     */
    private void setuplisters() {
        txtfacebook.setOnClickListener(this);
        txttwitter.setOnClickListener(this);
        txtemail.setOnClickListener(this);
        txtMobile.setOnClickListener(this);
        txtyoutubeicon.setOnClickListener(this);
        txtwebsite.setOnClickListener(this);
    }

    private void initialise(View view) {
        txtaddress=view.findViewById(R.id.txtaddress);
        txtemail=view.findViewById(R.id.txtemail);
        txtMobile=view.findViewById(R.id.txtMobile);
        txtwebsite=view.findViewById(R.id.txtwebsite);
        txtfacebook=view.findViewById(R.id.txtfacebook);
        txttwitter=view.findViewById(R.id.txttwitter);
        txtyoutube=view.findViewById(R.id.txtyoutube);
        txtmap=view.findViewById(R.id.txtmap);
        txtyoutubeicon=view.findViewById(R.id.txtyoutubeicon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtfacebook:
                // The social and video links open only when they are non-null and non-empty; email
                // and website are checked only for null, and the phone entry is not checked.
                if (facebook!=null&&facebook.length()>0&&facebook!=""){
                    getfb();
                }

            break;
            case R.id.txttwitter:
                if (twitter!=null&&twitter.length()>0&&twitter!=""){
                    gettwitter();
                }

            break;
            case R.id.txtemail:
                getEmail();
            break;
            case R.id.txtMobile:
                getCall();
            break;
            case R.id.txtyoutubeicon:
                if (youtube!=null&&youtube.length()>0&&youtube!=""){
                    getYoutube();
                }

            break;
            case R.id.txtwebsite:
                getwebsite();
            break;
        }
    }

    private void getwebsite() {
        if (website!=null){
            // ACTION_VIEW lets the system pick an app, usually a browser, for the stored website
            // address.
            Uri uri = Uri.parse(website);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void getYoutube() {
        if (youtube!=null){
            Uri uri = Uri.parse(youtube);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void getCall() {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user, so no call permission is involved. Example: mobile "0123" gives "tel:0123".
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobile));
        startActivity(callIntent);
    }

    private void getEmail() {
        if (email!=null){
            // The address goes into EXTRA_EMAIL as a one-element array, the form that extra
            // expects. The chooser lets the user pick the sending app, with an empty subject and
            // body.
            Intent email1 = new Intent(Intent.ACTION_SEND);
            email1.setType("text/plain");
            email1.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            email1.putExtra(Intent.EXTRA_SUBJECT, "");
            email1.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(email1, ""));
        }
    }

    private void gettwitter() {
        Uri uri = Uri.parse(twitter);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    private void getfb() {
        if (facebook!=null){
            Uri uri = Uri.parse(facebook);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    /**
     * Built once and reused. It is not cancellable, so it stays on screen until the response or
     * failure callback dismisses it.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
