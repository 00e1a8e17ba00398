/*
 * A dialog built from the updating_dialog layout, with a title, an info text, and OK and cancel
 * buttons. Callers set the texts and click listeners through the setters after construction.
 */
package com.sybetor.welink.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybetor.welink.R;

/**
 * 更新APP的对话框
 */
public class ProgressDialog2 extends Dialog{
	
    private TextView titleView;
    private TextView infoView;
    private Button okButton;
    private Button cancelButton;
    
    private Context context;
    
    /**
     * Only this constructor inflates the layout and finds the views, so the setters below need a
     * dialog made with it.
     */
    public ProgressDialog2(Context context) {
    	super(context);
    	this.context=context;
    	initViews(context);
    }

    public ProgressDialog2(Context context, int theme){
        super(context, theme);
    }
  
    protected ProgressDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    private void initViews(Context context){
    	// The layout is inflated without a parent, its four child views are looked up, and it then
    	// becomes the dialog's content view.
    	View updtaView=View.inflate(context, R.layout.updating_dialog, null);
        titleView = (TextView) updtaView.findViewById(R.id.title_updatingDialog);
        infoView = (TextView) updtaView.findViewById(R.id.info_updtionDialog);
        okButton = (Button) updtaView.findViewById(R.id.update_ok_updatingDialog);
        cancelButton = (Button) updtaView.findViewById(R.id.update_cancel_updatingDialog);
        setContentView(updtaView);
    }
    
    public void setTitleText(String text){
    	titleView.setText(text);
    }
    
    public void setInfoText(String text){
    	infoView.setText(text);
    }
    
    public void hideCancelButton(){
    	// GONE also removes the button's space from the layout.
    	cancelButton.setVisibility(View.GONE);
    }
    
    
    public void setOkListener(View.OnClickListener listener){
    	okButton.setOnClickListener(listener);
    }
    
    public void setCancelListener(View.OnClickListener listener){
    	cancelButton.setOnClickListener(listener);
    }

}
