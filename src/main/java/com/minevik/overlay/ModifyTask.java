package com.minevik.overlay;

import android.os.AsyncTask;

import com.lorvalin.util.ToastUtils;
import com.minevik.LTModifierApplication;
import com.minevik.jni.SearchData;
import com.minevik.service.engine.ModifierEngine;
import com.minevik.service.engine.OverlayManager;

/**
 * Do modify asynchronously
 */
class ModifyTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Supplies the value to write. It is read on the worker thread.
     */
    final OneKeyModifierView owner;

    ModifyTask(OneKeyModifierView owner) {
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return modify(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        finishModify(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        reportProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Do modify
     *
     * @param value Value to be modified
     * @return Always 0
     */
    protected Integer modify(Integer... value) {
        // Writes owner.newValue to every entry kept from the last search for the current
        // target. With no stored results, nothing is written and the task still finishes normally.
        ModifierEngine engine = ModifierEngine.getInstance();
        String target = engine.getTarget();
        SearchData searchData = engine.getResults().get(target);
        if (searchData != null) {
            // Only the first getRetCount entries of getValues() are used.
            for (int i = 0; i < searchData.getResult().getRetCount(); i++) {
                engine.modify(searchData.getResult().getValues()[i], owner.newValue);
            }
        }
        return 0;
    }

    /**
     * Report progress.
     *
     * @param progress Progress values
     */
    protected void reportProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Do some work after modifying finished.
     *
     * @param result The result of the modification.
     */
    protected void finishModify(Integer result) {
        super.onPostExecute(result);

        // Runs on the UI thread after all writes. The panel closes whether or not anything was
        // written.
        ToastUtils.showToastText("修改完成");
        OverlayManager.hidePanel(LTModifierApplication.getAppContext());
    }
}
