/*
 * Lets the user type the address of a SWF and opens it in the flash viewer screen. onCreate builds
 * a vertical layout in code, with a one-line URL field above an Open button whose height comes
 * from MainActivity.MENU_HEIGHT, and the activity itself listens for the button's clicks. onClick
 * trims the text and either shows a toast for an empty entry or starts FlashActivity with the text
 * under the extra key ID. The back key sets RESULT_OK and finishes the screen.
 */
package com.alnenia.android.fow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 自分のswfを開く画面
 */
public class YourFileActivity extends Activity implements OnClickListener {
    private LinearLayout linearLayout;
    private EditText editText;
    private Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);

        // URL入力欄
        editText = new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // The hint only shows while the field is empty and is never part of the text read in
        // onClick, so an untouched field counts as empty.
        editText.setHint("http://");
        editText.setSingleLine(true);
        linearLayout.addView(editText);

        // Button(open)
        button = new Button(this);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, MainActivity.MENU_HEIGHT));
        button.setOnClickListener(this);
        button.setText("Open");
        linearLayout.addView(button);
    }

    /**
     * 入力されたURLをflashビューアで開く
     */
    @Override
    public void onClick(View view) {
        // Trimming makes an entry of only spaces count as empty: three blanks give length 0 and
        // the toast.
        String url = editText.getText().toString().trim();
        if (url.length() == 0) {
            Toast.makeText(this, "Please enter the URL of a SWF", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), FlashActivity.class);
        intent.putExtra("ID", url);
        startActivity(intent);
    }

    /**
     * （端末の）戻るキー押下時
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Other keys return false, so the event is reported as not handled.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(RESULT_OK);
            if (!isFinishing()) {
                finish();
            }
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }
}
