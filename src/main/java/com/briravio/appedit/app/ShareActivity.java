/*
 * Shows the saved edited image and its location, plays a progress animation of about three seconds
 * that then hides the saving overlay, and offers ways to share the image. onCreate binds the views
 * and starts the progress thread, which posts each update back to the main thread through the
 * handler. The share buttons read the image URI from EditActivity's static field and build an
 * ACTION_SEND intent, aimed either at one app package or at a system chooser. The album controls,
 * and the back key, open CreationActivity.
 */
package com.briravio.appedit.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.appedit.ConstantFile;
import com.briravio.appedit.R;
import com.briravio.appedit.utils.EditAdUtils;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar prog_bareditMagic; // progress bar main
    private FrameLayout frame_save_imageeditMagic; // main frame_Layout
    /**
     * Created in a field initializer while the activity is built on the main thread, so it is
     * bound to the main looper and the runnables posted to it may change views.
     */
    private Handler handlereditMagic = new Handler(); // handler
    /**
     * Written only by the progress thread and read by the runnables it posts; it climbs from 0 to
     * 100 in steps of one and is never reset, so the animation runs once per activity instance.
     */
    private int status_progeditMagic = 0;// progress_bar status
    private TextView album_texteditMagic; // text album



    //Advertisement its for banner as well as fullscreen ad
    FrameLayout adscontainer;
    LinearLayout linearr;
    RelativeLayout rl_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // Installs a VM policy with no detections enabled, replacing whatever policy was set
        // before, so VM-level StrictMode checks stay off for the shares started below.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        bindVieweditMagic();
        // Must follow bindVieweditMagic, because album_texteditMagic is assigned only there and
        // would still be null before it.
        album_texteditMagic.startAnimation(AnimationUtils.loadAnimation(this,R.anim.empty));
    }

    private void bindVieweditMagic() {
        prog_bareditMagic = (ProgressBar) findViewById(R.id.pb_prog);
        frame_save_imageeditMagic = (FrameLayout) findViewById(R.id.fl_image_save);
        // Comes after the two lookups above, because the runnables posted by the progress thread
        // use both fields.
        setProgressBareditMagic();
        TextView filePath = (TextView) findViewById(R.id.path_text);
        // Concatenating with an empty string prints "null" instead of throwing when no URI has
        // been set.
        filePath.setText(EditActivity.Magic_url + "");
        final ImageView save_image = (ImageView) findViewById(R.id.image_final);
        // The bitmap is taken straight from EditActivity's static field, so this screen shows
        // whatever that activity left there.
        save_image.setImageBitmap(EditActivity.bmeditMagic_edited_image);
        save_image.setOnClickListener(this);
        ImageView what_img = (ImageView) findViewById(R.id.what_img);
        what_img.setOnClickListener(this);
        ImageView facebk_image = (ImageView) findViewById(R.id.facebk_image);
        facebk_image.setOnClickListener(this);
        ImageView insta_image = (ImageView) findViewById(R.id.insta_image);
        insta_image.setOnClickListener(this);
        linearr = (LinearLayout) findViewById(R.id.linearr);
        linearr.setOnClickListener(this);

        rl_ad =(RelativeLayout)findViewById(R.id.rl_ad);

        adscontainer = (FrameLayout) findViewById(R.id.adscontainer);
        //load and showing the banner ad
        EditAdUtils.getInstance_Edit().loadBannerEdit(this,adscontainer);
        //create reward video ad
        EditAdUtils.getInstance_Edit().createRewardedAdEdit(this);


        ImageView more_share_image=(ImageView)findViewById(R.id.more_share_image);
        more_share_image.setOnClickListener(this);


        album_texteditMagic = (TextView) findViewById(R.id.text_album);
        album_texteditMagic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check runs before the switch, so with no URI every button does nothing, including
        // the two that only open CreationActivity.
        if (EditActivity.Magic_url == null) { // null url
            return;
        }
        // This intent is used by the WhatsApp, Facebook and Instagram cases, which only add a
        // target package to it; it carries the app name as text and the image URI as the stream.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*"); // intend type
        shareIntent.putExtra(Intent.EXTRA_TEXT, ConstantFile.name_app); // extra text
        shareIntent.putExtra(Intent.EXTRA_STREAM, EditActivity.Magic_url);
        System.out.println("shared" + EditActivity.Magic_url);
        // Lets the receiving app read the content URI without holding storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // allow to read uri
        switch (v.getId()) {
            case R.id.more_share_image:
                System.out.println("more share called:");
                Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
                shareIntent1.setType("image/*"); // intend type
                shareIntent1.putExtra(Intent.EXTRA_TEXT, ConstantFile.name_app); // extra text
                shareIntent1.putExtra(Intent.EXTRA_STREAM, EditActivity.Magic_url);
                System.out.println("shared" + EditActivity.Magic_url);
                startActivity(Intent.createChooser(shareIntent1,"Share Image using"));
                break;
            case R.id.text_album:
                // Shows the rewarded ad only if one has loaded; the album screen is started right
                // after in either case.
                EditAdUtils.getInstance_Edit().showRewardedEditIfReady();

                Intent intenttt = new Intent(this, CreationActivity.class);
                startActivity(intenttt);
                break;

            case R.id.what_img: // for share to whatsapp
                try {
                    // If that package is not installed, startActivity throws
                    // ActivityNotFoundException, which the catch below turns into a toast.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) { // if not install
                    Toast.makeText(this, "WhatsApp doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.facebk_image: // for share to facebook
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) { // if not install
                    Toast.makeText(this, "Facebook doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.insta_image: // for share to instagram
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) { // if not install
                    Toast.makeText(this, "Instagram doesn't installed",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.linearr:
                Intent intention = new Intent(this, CreationActivity.class);
                startActivity(intention);
                break;
        }
    }

    // progress bar inplimentation
    private void setProgressBareditMagic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // At 30 ms per step the bar reaches 100 after about 3 seconds (100 × 30 ms).
                while (status_progeditMagic < 100) { // progress bar progresses upto 100
                    status_progeditMagic += 1;
                    try {
                        Thread.sleep(30); // delay time inplimented
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // update progress bar status
                    handlereditMagic.post(new Runnable() {
                        public void run() {
                            prog_bareditMagic.setProgress(status_progeditMagic);
                            // The loop's last post is made after the counter reaches 100, so this
                            // branch is reached at least once and the overlay is hidden.
                            if (status_progeditMagic == 100) { // if progress bar status
                                // becaome 100 then frame gone
                                frame_save_imageeditMagic.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, CreationActivity is started and this activity is
        // finished.
        super.onBackPressed();


        startActivity(new Intent(this,CreationActivity.class));
        finish();
    }

}
