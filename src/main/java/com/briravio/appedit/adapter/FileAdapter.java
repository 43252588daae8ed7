/*
 * Lists saved image files by path, and each row shows a thumbnail with buttons to view the image
 * full screen, share it, set it as wallpaper or delete it. getView binds new click listeners on
 * every call, capturing the row position i, so each button acts on the path at that position when
 * clicked. Full-screen viewing reads CreationActivity's static posMagic and imageallrayMagic
 * rather than this adapter's list, so both lists must hold the same paths in the same order.
 * Sharing first scans the file into the media store and builds the intent from the Uri the scan
 * returns, and deleting removes both the file and its list entry.
 */
package com.briravio.appedit.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.briravio.appedit.R;
import com.briravio.appedit.app.CreationActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Stored by reference, so deletions below also shrink the list object the caller passed in.
     */
    private ArrayList<String> imagePaths;

    public FileAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the path; code that needs the path must read it from the
        // list itself.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View itemView;
        ViewHolder viewHolder;
        // Rows are sized to the full screen width; the width is read on every call but only
        // applied when a new row is inflated.
        int widthPixels = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (view == null) {
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.image_details_view, viewGroup, false);
            ViewHolder newHolder = new ViewHolder();
            itemView.setLayoutParams(new AbsListView.LayoutParams(widthPixels, AbsListView.LayoutParams.WRAP_CONTENT));
            // Padding is in raw pixels, so it looks smaller on denser screens.
            itemView.setPadding(8, 8, 8, 8);
            newHolder.icon = (ImageView) itemView.findViewById(R.id.image_details);
            newHolder.delete = (ImageView) itemView.findViewById(R.id.delete_image_list);
            newHolder.share = (ImageView) itemView.findViewById(R.id.share_image_list);
            newHolder.wallpaper = (ImageView) itemView.findViewById(R.id.set_image_list);
            // The holder is stored as the tag so recycled rows skip the four findViewById calls.
            itemView.setTag(newHolder);
            viewHolder = newHolder;
        } else {
            itemView = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Listeners are replaced on every bind, so a recycled row always acts on its current
        // position i, not the one it was first built for.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is published through the static field and then read back against
                // CreationActivity's static list; if that list is shorter than imagePaths or in a
                // different order, get throws or shows a different image.
                CreationActivity.posMagic = i;
                final Dialog dialog = new Dialog(FileAdapter.this.activity, R.style.Theme_Transparent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                FileAdapter.this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                dialog.setContentView(R.layout.full_image_diaplay);
                // The dialog is forced to the full display size, and a tap outside it dismisses
                // it.
                dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
                dialog.setCanceledOnTouchOutside(true);
                ((ImageView) dialog.findViewById(R.id.image_toucheditMagic)).setImageURI(Uri.parse(CreationActivity.imageallrayMagic.get(CreationActivity.posMagic)));
                dialog.show();
            }
        });
        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FileAdapter.this.activity);
                builder1.setTitle("Share File...");
                builder1.setMessage("Do you want to share this file?");
                builder1.setIcon(R.drawable.share_btn);
                // Only YES acts; NO and Cancel have empty handlers and rely on the dialog closing
                // itself when any button is pressed.
                builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        FileAdapter.this.shareImage(FileAdapter.this.imagePaths.get(i));
                    }
                });
                builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert11 = builder1.create();
                // Dialog buttons exist only once the dialog is shown, so margins are set in the
                // show listener; here NO and Cancel each get a 20 px right margin.
                alert11.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button buttonbackground = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button buttonbackground2 = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 0);
                        buttonbackground.setLayoutParams(layoutParams);
                        buttonbackground2.setLayoutParams(layoutParams);
                    }
                });
                alert11.show();
            }
        });
        viewHolder.wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FileAdapter.this.activity);
                builder1.setTitle("Set As Wallpaper...");
                builder1.setMessage("Do you want to Set As Wallpaper??");
                builder1.setIcon(R.drawable.set_wallp);
                builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        FileAdapter.this.setWallpaper(FileAdapter.this.imagePaths.get(i));
                        // Redraws the rows; setWallpaper does not change the path list.
                        FileAdapter.this.notifyDataSetChanged();
                    }
                });
                builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // This dialog gives the margin to the positive and negative buttons,
                        // unlike the share dialog, which targets negative and neutral.
                        Button buttonbackground = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                        Button buttonbackground2 = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 0);
                        buttonbackground.setLayoutParams(layoutParams);
                        buttonbackground2.setLayoutParams(layoutParams);
                    }
                });
                alert11.show();
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FileAdapter.this.activity);
                builder1.setTitle("Confirm Delete...");
                builder1.setMessage("Are you sure you want to delete this?");
                builder1.setIcon(R.drawable.delete_btn);
                builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // String.valueOf on a String path returns the path unchanged.
                        File file = new File(String.valueOf(FileAdapter.this.imagePaths.get(i)));
                        if (file.exists()) {
                            // The list entry below is removed whether or not the file existed or
                            // the delete succeeded.
                            file.delete();
                        }
                        // remove(Object) drops the first entry equal to this path, which is the
                        // one at i unless an earlier entry holds the same path.
                        FileAdapter.this.imagePaths.remove(FileAdapter.this.imagePaths.get(i));
                        FileAdapter.this.notifyDataSetChanged();
                    }
                });
                builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button buttonbackground = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                        Button buttonbackground2 = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 20, 0);
                        buttonbackground.setLayoutParams(layoutParams);
                        buttonbackground2.setLayoutParams(layoutParams);
                    }
                });
                alert11.show();
            }
        });
        // The thumbnail is loaded after all listeners are bound, cropped to fill the image view,
        // with a cross-fade.
        Glide.with(this.activity).load(this.imagePaths.get(i)).centerCrop().crossFade().into(viewHolder.icon);
        System.gc();
        return itemView;
    }

    /**
     * The scan is asynchronous, and the chooser opens from its callback because the content Uri
     * only exists once the file is in the media store; if the scan yields no Uri, the stream extra
     * is null. The scanned path is also sent as EXTRA_TEXT.
     */
    private void shareImage(String str) {
        MediaScannerConnection.scanFile(this.activity, new String[]{str}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, str);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // FLAG_ACTIVITY_NEW_DOCUMENT is only defined from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                FileAdapter.this.activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

    /**
     * Decodes the whole file at full resolution as ARGB_8888, which uses 4 bytes per pixel, so a
     * 4000x3000 photo takes about 48 MB, and hands that bitmap to the wallpaper manager.
     */
    private void setWallpaper(String str) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(str, options));
            // The suggested size is half the screen in each direction, so a 1080x2400 display
            // suggests 540x1200; it is set after the bitmap.
            myWallpaperManager.suggestDesiredDimensions(widthPixels / 2, heightPixels / 2);
            Toast.makeText(this.activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the four image views of one row so a recycled row avoids repeated lookups.
     */
    static class ViewHolder {
        ImageView delete;
        ImageView icon;
        ImageView wallpaper;
        ImageView share;

        ViewHolder() {
        }
    }
}
