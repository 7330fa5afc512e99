/*
 * Stand-in for the zxing QR scanner screen (a camera is a device and is not rebuilt here): the
 * code is typed instead of scanned. OK returns it with result_type 1 and result_string; an empty
 * code returns result_type 2, as a failed scan does.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public EditText code;
    public Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setHint("QR code");
        ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("result_type", text.isEmpty() ? 2 : 1);
            data.putExtra("result_string", text);
            setResult(RESULT_OK, data);
            finish();
        });
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
