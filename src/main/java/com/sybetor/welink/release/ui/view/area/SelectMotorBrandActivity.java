/*
 * Shows a list of motor brands and returns the picked text to the caller. initData binds the
 * adapter, and loadBrands shows a loading dialog and then starts a MotorBrandLoadThread that is
 * given this activity; a MotorBrandHandler also holds the activity. brands, showBrands and
 * hideLoading can be reached by other classes in the package. finishWithResult always reports
 * RESULT_OK under "_selectAreaResultInfo", and both back paths send an empty string.
 */
package com.sybetor.welink.release.ui.view.area;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.general.LoadingDialog;
import com.sybetor.welink.release.adapter2.MotorBrandAdapter;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.domain.SelectAreaBean;
import com.sybetor.welink.release.ui.activity.BaseActivity;

import java.util.List;

/**
 * Select motor brand
 */
@DbColumn(index = R.layout.activity_general_select_motor_brand)
public class SelectMotorBrandActivity extends BaseActivity
{
    /*
     * Brand list view
     */
    @DbColumn(index=R.id.listView_selectMotorBrand)
    private ListView brandListView;
    
    /*
     * Back button
     */
    @DbColumn(index=R.id.bt_return)
    private Button backButton;
    
    /*
     * Back click
     */
    private BackClickListener backClickListener;
    
    /*
     * Brand adapter
     */
    private MotorBrandAdapter brandAdapter;
    
    /*
     * Loading dialog
     */
    private LoadingDialog loadingDialog ;
    
    /*
     * Delay millis
     */
    private final int delayMillis = 2000;
    
    /*
     *  30(s)
     */
    public final static int TIMEOUT_MS = 30000 ;
    
    /*
     * Handler
     */
    Handler handler = new MotorBrandHandler(this);
    /**
     * Package-visible, so code outside this class can set it; showBrands copies whatever list it
     * holds into the adapter.
     */
    List<SelectAreaBean.SelectAreaLevelItemBean> brands;

    @Override
    protected void initData()
    {
        super.initData() ;
        this.backClickListener = new BackClickListener();
        // The adapter must exist before loadBrands runs, because the list view is bound to it and
        // showBrands fills it.
        this.brandAdapter = new MotorBrandAdapter(this);
        this.brandListView.setAdapter(brandAdapter) ;
        this.loadBrands();
    }
    
    @Override
    protected void initListener()
    {
        super.initListener();
        this.backButton.setOnClickListener(this.backClickListener) ;
    }
    
    /*
     * Show motor brands
     */
    protected void showBrands()
    {
        // Clearing first makes a repeat call replace the shown brands instead of adding
        // duplicates.
        this.brandAdapter.clear();
        this.brandAdapter.addAll(this.brands);
    }
    
    /*
     * Show loading
     */
    private void showLoading()
    {
        try
        {
            // The dialog is created once and reused, so repeated loads do not stack dialogs.
            if (this.loadingDialog == null)
            {
                this.loadingDialog = new LoadingDialog(this,
                        getString(R.string.loadding_generalInfo)) ;
            }
            // Any exception from creating or showing the dialog is printed and swallowed, so
            // loadBrands still goes on to start the thread.
            this.loadingDialog.show() ;
        }
        catch (Exception e)
        {
            e.printStackTrace() ;
        }
    }
    
    /*
     * Hide loading
     */
    final void hideLoading()
    {
        try
        {
            // Checking isShowing makes the call do nothing when the dialog was never created or is
            // already gone.
            if (this.loadingDialog != null && this.loadingDialog.isShowing())
            {
                this.loadingDialog.dismiss() ;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace() ;
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Sets RESULT_OK with "" before the default back handling finishes the screen, so the
        // caller sees an empty choice and not a cancel.
        this.finishWithResult("") ;
        super.onBackPressed();
    }

    /*
     * Finish with result
     */
    public void finishWithResult(String result)
    {
        Intent  intent = new Intent() ;
        intent.putExtra("_selectAreaResultInfo", result) ;
        setResult(RESULT_OK, intent);
        finish() ;
    }
    
    /*
     * Load brands
     */
    private void loadBrands()
    {
        this.showLoading();
        MotorBrandLoadThread thread = new MotorBrandLoadThread(this);
        thread.start();
    }

    /**
     * Back Click listener
     */
    private class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // Only bt_return is handled, and it goes through onBackPressed, so the button and
            // system back give the same empty result.
            case R.id.bt_return:
                /* BACK */
                onBackPressed() ;
                break;
            default:
                break;
            }
        }

    }
}
