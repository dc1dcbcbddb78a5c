/*
 * Shows the editor's last capture and shares its saved file. Both come from static fields of
 * Blendme_Activity, so the editor must have saved before this screen opens. The share button wraps
 * an image/jpeg ACTION_SEND, whose stream is the saved file's address, in a chooser.
 */
package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.R;

import java.io.File;

/**
 * Shows the picture the editor saved last and shares its file.
 */
public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Blendme_Activity.lastCapture);
        findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The address is built from savedPath. If savedPath is null, new File throws a
                // NullPointerException.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Blendme_Activity.savedPath)));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
