/*
 * Shows an agreement text under a header whose title comes from the launching intent's "title"
 * extra. The text is loaded from the class-path resource /assets/UserAgreement.txt through
 * InputStreamToByte and decoded with the platform default charset.
 */
package com.galnebex.ant.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户协议界面
 *
 */
@ContentView(R.layout.activity_user_agreement)
public class UserAgreementActivity extends BaseFragmentActivity {
    @ViewInject(R.id.user_agreement_tv)
    TextView user_agreement_tv;

    @ViewInject(R.id.title_name)
    TextView title_name;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        title_name.setText(getIntent().getStringExtra("title"));

        InputStream path = getClass().getResourceAsStream("/assets/UserAgreement.txt");
        String paths = null;
        try {
            // If the resource is missing or reading fails, the exception is caught and the text
            // view keeps its existing content; finally still closes any opened stream.
            paths = new String(InputStreamToByte(path));
            user_agreement_tv.setText(paths);
        } catch (Exception e) {
        } finally {
            if (path != null) {
                try {
                    path.close();
                } catch (IOException e) {
                }
            }
        }

    }

    @Event(value = {R.id.title_back})
    private void backClick(View view) {
        finish();
    }


    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        // Copies one byte per read call until read returns -1 at end of stream, holding the whole
        // file in memory.
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
}
