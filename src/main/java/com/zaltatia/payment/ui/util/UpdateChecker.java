/*
 * Asks the server whether a newer build exists by sending the current version code, then acts on
 * the reply's is_update field. "0" produces a no-update notice, but only when the check was
 * started with a progress dialog. "1" and "2" open an update dialog whose confirm button opens the
 * download link. The optional progress dialog is dismissed on both success and failure.
 */
package com.zaltatia.payment.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UpdataAppParams;
import com.zaltatia.payment.ui.info.updataData;
import com.leon.commons.util.AppInfo;

public class UpdateChecker {

	public static UpdateChecker instance;
	private ProgressDialog pbDialog;

	public static UpdateChecker getInstance(){
		if(null == instance){
			synchronized (UpdateChecker.class) {
				instance = new UpdateChecker();
			}
		}	
		return instance;
	}


	public void checkUpdate(final Context context,final Boolean showProgress){
		// dialog is null whenever showProgress is false, so every later use of it is guarded by
		// the same flag.
		final ProgressDialog dialog = showProgress ? new ProgressDialog(context) : null;
		if(showProgress){
			pbDialog = dialog;
			pbDialog.setMessage("正在检查更新,请稍候...");
			pbDialog.setCancelable(false);
			pbDialog.show();
		}
		UpdataAppParams params =new UpdataAppParams();
		
		params.setVersion_code(AppInfo.getVersionCode(context)+"");
		RequestParam param = new RequestParam(ApiUrls.versionUpgradeUrl, params, context, 22);
		RemoteClient.getInstance().request(param, new RemoteClient.ResultCallback2() {
			
			@Override
			public void onSuccess(Object result) {
				if(showProgress){
				dialog.dismiss();}
				final updataData updateInfo=(updataData) result;
				if(updateInfo.getIs_update().equals("0")){
					//暂无新版本 
					if(showProgress){
					DialogHelper update= new DialogHelper(context, "更新", 1, new DialogHelper.OnDialogClickListener() {
						
						@Override
						public void confirm() {
						
							
						}
						
						@Override
						public void cancle() {
				
							
						}
					});
					TextView dd=new TextView(context);
					dd.setText("暂无更新");
					update.addTextView(dd);
				}
				}
				else if(updateInfo.getIs_update().equals("1")){
					// Values "1" and "2" map to dialog types 2 and 1 respectively. Any other value
					// shows nothing.
					showUpdateDialog(context,updateInfo,2);
				}
				else if(updateInfo.getIs_update().equals("2")){
					showUpdateDialog(context,updateInfo,1);
				}
			}
			
			@Override
			public void onFailure(String error) {
				// A failed check only closes the progress dialog; the user sees no message.
				if(showProgress){
					dialog.dismiss();
				}
			}
		});
		
		
	}
				
				
				private void showUpdateDialog(final Context context,final updataData updateInfo,int update) {
		
					
					DialogHelper update1= new DialogHelper(context, "更新", update, new DialogHelper.OnDialogClickListener() {
						
						@Override
						public void confirm() {
							// Confirm hands down_url to whichever app handles ACTION_VIEW for that
							// URI.
							Intent intent = new Intent();
							intent.setData(Uri.parse(updateInfo.getDown_url()));
							intent.setAction(intent.ACTION_VIEW);
							context.startActivity(intent);
							
						}
						
						@Override
						public void cancle() {
				
							
						}
					});
					
					
					
					StringBuilder info=new StringBuilder();
					String in=updateInfo.getVersion_desc();
					// Semicolons become line breaks only when the first one is past index 0. So
					// "a;b" shows as two lines, but ";a;b" is left unchanged.
					if(in.indexOf(";")>0){
						in=in.replace(";", "\n");
					}
					info.append(in);
					
					TextView dd=new TextView(context);
					dd.setText(info.toString());
					update1.addTextView(dd);
					
				}
	
}
