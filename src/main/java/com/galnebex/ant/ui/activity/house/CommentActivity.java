/*
 * Lets the user write a comment and post it through CommentPresenterImpl, with one of two kinds
 * chosen by tapping one of two layouts. Posting sends the id from the "putId" extra, the user id,
 * the trimmed text and the chosen kind as a "true" or "false" string. The presenter reports
 * loading state and the outcome back through the view methods. Once the outcome is success,
 * leaving by the title back button or the system back key sets RESULT_OK with a "comment" extra,
 * so the caller can tell a comment was posted.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.presenter.CommentPresenterImpl;
import com.galnebex.ant.view.ICommentView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseFragmentActivity implements ICommentView {
    @ViewInject(R.id.title_name)
    private TextView title;
    @ViewInject(R.id.title_right_tv)
    private TextView right;
    @ViewInject(R.id.comment_et)
    private EditText comment_et;
    @ViewInject(R.id.comment_special_iv)
    private ImageView comment_special_iv;
    @ViewInject(R.id.comment_new_iv)
    private ImageView comment_new_iv;
    @ViewInject(R.id.comment_special_layout)
    private LinearLayout comment_special_layout;
    @ViewInject(R.id.comment_new_layout)
    private LinearLayout comment_new_layout;

    CommentPresenterImpl mCommentPresenter;

    /**
     * Kind flag sent with the comment; it stays true until newClick runs, and specialClick sets it
     * back.
     */
    private boolean isSpecial = true;

    /**
     * Set only through success(); it decides whether leaving the screen returns RESULT_OK.
     */
    boolean isSuccess = false;
    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The presenter is created here, so every click handler that uses it depends on initView
        // having run.
        mCommentPresenter = new CommentPresenterImpl(this, context);
        title.setText("评论");
        right.setText("发表");
        right.setVisibility(View.VISIBLE);
    }

    @Event(R.id.back_layout)
    private void backClick(View pView){
        // With no successful post, the activity finishes without setting a result.
        if(isSuccess){
            Intent intent = new Intent();
            intent.putExtra("comment", isSuccess);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            finish();
        }
    }

    @Event(R.id.title_right_tv)
    private void rightClick(View pView){
        // getComment trims the text, so input made only of spaces counts as empty and shows the
        // toast instead of posting.
        if(!TextUtils.isEmpty(getComment())){
            // isSpecial is sent as its string form, "true" or "false".
            mCommentPresenter.comment(getIntent().getStringExtra("putId"),userID(), getComment(), "true", isSpecial + "");
        }else
            showShortToast("输入内容为空");

    }

    @Event(R.id.comment_special_layout)
    private void specialClick(View pView){
        // The two images act as a pair of radio buttons: one shows selected and the other not
        // selected.
        isSpecial = true;
        comment_special_iv.setImageResource(R.drawable.selected);
        comment_new_iv.setImageResource(R.drawable.no_selected);
    }

    @Event(R.id.comment_new_layout)
    private void newClick(View pView){
        isSpecial = false;
        comment_special_iv.setImageResource(R.drawable.no_selected);
        comment_new_iv.setImageResource(R.drawable.selected);
    }

    String getComment(){
        return comment_et.getText().toString().trim();
    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    @Override
    public void success(boolean isSuccess) {
        // Stores the presenter's reported outcome; a later false report replaces an earlier true
        // one.
        this.isSuccess = isSuccess;
    }

    @Override
    public void onBackPressed() {
        // Mirrors backClick, so the system back key returns the same result as the title back
        // button.
        if(isSuccess){
            Intent intent = new Intent();
            intent.putExtra("comment", isSuccess);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
