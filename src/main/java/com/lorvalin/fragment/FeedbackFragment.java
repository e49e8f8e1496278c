package com.lorvalin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvalin.LTApplication;
import com.lorvalin.LayoutIds;
import com.lorvalin.StringIds;
import com.lorvalin.ViewIds;
import com.lorvalin.util.ToastUtils;
import com.lorvalin.webview.FrameFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Feedback form with content, phone and qq fields. Only frame 0 exists, because createFrame ends
 * in the base version, which throws for higher indices.
 */
public class FeedbackFragment extends FrameFragment {

    /**
     * the EditText component for user to input feedback content
     */
    private EditText contentInput;

    /**
     * the commit button for submit feedback data
     */
    private TextView commitButton;

    /**
     * the EditText component for user to input user's phone number for contact
     */
    private EditText phoneInput;

    /**
     * the EditText component for user to input user's qq number for contact
     */
    private EditText qqInput;

    /**
     * A fresh draft is made each time createFrame runs, so a new view starts with submitting
     * false.
     */
    FeedbackDraft draft;

    /**
     * matches a single Chinese character
     */
    private String chinesePattern = "[\\u4e00-\\u9fa5]";
    /**
     * the top title
     */
    private ViewGroup titleBar;
    /**
     * the View for indicate that the content input is empty
     */
    private View emptyTips;

    @Override
    protected int getLayoutId() {
        return LayoutIds.lt_fragment_feedback;
    }

    @Override
    protected ViewGroup createFrame(ViewGroup root, int index, LayoutInflater inflater) {
        View.OnClickListener listener = getClickListener();
        titleBar = (ViewGroup) root.findViewById(ViewIds.lt_container_title);
        contentInput = (EditText) root.findViewById(ViewIds.lt_feedback_content);
        emptyTips = root.findViewById(ViewIds.lt_feedback_empty_tips);
        phoneInput = (EditText) root.findViewById(ViewIds.lt_feedback_phone);
        qqInput = (EditText) root.findViewById(ViewIds.lt_feedback_qq);
        commitButton = (TextView) root.findViewById(ViewIds.lt_feedback_commit);
        commitButton.setOnClickListener(listener);
        contentInput.addTextChangedListener(new InputWatcher(this));
        // Starts enabled. It is disabled only while a submission is pending.
        setCommitEnabled(true);
        int titleColor = getTitleBackgroundColor();
        int commitBackgroundRes = getCommitBackgroundRes();
        // A value of 0 keeps the layout's own background. Subclasses override the getters to
        // supply one.
        if (titleColor != 0) {
            titleBar.setBackgroundColor(titleColor);
        }
        if (commitBackgroundRes != 0) {
            commitButton.setBackgroundDrawable(resources.getDrawable(commitBackgroundRes));
        }
        // Must exist before the commit button can be clicked, since submitFeedback and the
        // callbacks read it.
        draft = new FeedbackDraft(this);
        return super.createFrame(root, index, inflater);
    }

    /**
     * Show the tips that the feedback content is empty.
     */
    public void showEmptyTips() {
        if (emptyTips.getVisibility() != View.VISIBLE) {
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the tips that the feedback content is empty.
     */
    public void hideEmptyTips() {
        // Hiding uses GONE, so the tips take no layout space.
        if (emptyTips.getVisibility() == View.VISIBLE) {
            emptyTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean interceptClick(View v, Bundle data) {
        int viewId = v.getId();
        if (viewId == ViewIds.lt_feedback_commit) {
            // feedback submit
            if (validateInput()) {
                submitFeedback();
            }
        } else if (viewId == ViewIds.lt_tv_title) {
            // back
            activity.closeActivity();
        }
        // The default returns false, so the activity's handleViewClick also receives commit and
        // title clicks.
        return super.interceptClick(v, data);
    }

    /**
     * Submit the feedback data to the server
     */
    private void submitFeedback() {
        // Guards against double submission. The flag is cleared here on empty content, or later by
        // FeedbackSubmitCallback.
        if (draft.submitting) {
            return;
        }
        draft.submitting = true;
        // Stored values are trimmed, so whitespace-only content counts as empty. validateInput
        // measures the untrimmed text.
        draft.content = contentInput.getText().toString().trim();
        draft.phone = phoneInput.getText().toString().trim();
        draft.qq = qqInput.getText().toString().trim();
        if (draft.isContentEmpty()) {
            showEmptyTips();
            draft.submitting = false;
            return;
        }
        setCommitEnabled(false);
        // The task reads the draft when it runs, so the fields are filled before posting.
        LTApplication.postTask(new FeedbackSubmitTask(this));
    }

    /**
     * Update the feedback UI state
     *
     * @param enabled the status want to set
     */
    void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
        commitButton.setSelected(!enabled);
        commitButton.setText(enabled ? StringIds.lt_text_commit : StringIds.lt_text_commiting);
    }

    /**
     * 校验输入的信息
     *
     * @return 合法返回true
     */
    private boolean validateInput() {
        String content = contentInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String qq = qqInput.getText().toString();

        // Chinese characters count twice: "你好ab" gives 4 + 2 = 6. Limits are 400 for content and
        // 50 each for phone and qq. The first field over its limit shows its toast and stops the
        // check.
        int inputCount = content.length() + countChineseChars(content);
        if (inputCount > 400) {
            ToastUtils.showToastRes(StringIds.lt_text_feedback_content_too_long);
            return false;
        }
        inputCount = phone.length() + countChineseChars(phone);
        if (inputCount > 50) {
            ToastUtils.showToastRes(StringIds.lt_text_feedback_phone_too_long);
            return false;
        }
        inputCount = qq.length() + countChineseChars(qq);
        if (inputCount > 50) {
            ToastUtils.showToastRes(StringIds.lt_text_feedback_qq_too_long);
            return false;
        }
        return true;
    }

    @Override
    protected String getTitle() {
        return resources.getString(StringIds.lt_text_feedback);
    }

    /**
     * 统计中文字符
     */
    private int countChineseChars(String input) {
        int count = 0;
        Pattern p = Pattern.compile(chinesePattern);
        Matcher m = p.matcher(input);
        // groupCount() is 0 for this pattern, so the inner loop adds exactly one per matched
        // character. The doubling comes from the caller adding this count to length().
        while (m.find()) {
            // if find a Chinese , then count is add a double
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    /**
     * 根据业务情况重写
     */
    protected int getTitleBackgroundColor() {
        return 0;
    }

    /**
     * 根据业务情况重写
     */
    protected int getCommitBackgroundRes() {
        return 0;
    }

}
