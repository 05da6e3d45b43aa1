/*
 * Lets the user crop a photo whose file path arrives in the takephoto extra, then returns the
 * saved crop. The image is loaded downscaled through BitmapCompressor into a CropImageView. A
 * button rotates it by 90 degrees, a toggle fixes or frees the aspect ratio, two seek bars set the
 * ratio's terms, and a spinner picks the guideline mode. Either crop control saves the cropped
 * bitmap with ImageUtils and finishes with RESULT_OK and the path under photocutpath. Cancelling
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.ImageUtils;
import com.leon.commons.cropper.CropImageView;
import com.zaltatia.payment.ui.util.LogUtil;
import com.syh.pay.R;

public class PhotoCutActivity extends Activity {
	/**
	 * Ratio terms last set by the seek bars; they are saved and restored across recreation under
	 * ASPECT_RATIO_X and ASPECT_RATIO_Y.
	 */
	private int aspectRatioX = 10, aspectRatioY = 10;
	/**
	 * Holds the most recent crop; it is recycled right after being saved, so it must not be drawn
	 * or saved again afterwards.
	 */
	Bitmap croppedBitmap;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the state upon rotating the screen/restarting the activity
		outState.putInt("ASPECT_RATIO_X", aspectRatioX);
		outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the state upon rotating the screen/restarting the activity
		aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
		aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photocutmain);
		ViewGroup mylayout = (ViewGroup) findViewById(R.id.mylayout);
		Intent intent = getIntent();  
		String takephotro=intent.getStringExtra("takephoto");
		Bitmap bitmap = BitmapCompressor.getSmallBitmap(takephotro);//设置显示照片的压缩比例
		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(bitmap);
		final SeekBar aspectRatioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
		final SeekBar aspectRatioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
		ToggleButton fixedAspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
		Spinner showGuidelinesSpin = (Spinner) findViewById(R.id.showGuidelinesSpin);
		LinearLayout linear_cancel=(LinearLayout) findViewById(R.id.linear_cancel);
		linear_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		aspectRatioXSeek.setEnabled(true);
		aspectRatioYSeek.setEnabled(true);
		// Preselects the second guideline option; the spinner listener below passes the selected
		// position to setGuidelines as its mode.
		showGuidelinesSpin.setSelection(1);

		Button rotateButton = (Button) findViewById(R.id.Button_rotate);
		rotateButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				cropImageView.rotateImage(90);
			}
		});

		fixedAspectRatioToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						cropImageView.setFixedAspectRatio(isChecked);
						// The seek bars are enabled only while the ratio is fixed.
						if (isChecked) {
							aspectRatioXSeek.setEnabled(true);
							aspectRatioYSeek.setEnabled(true);
						} else {
							aspectRatioXSeek.setEnabled(false);
							aspectRatioYSeek.setEnabled(false);
						}
					}
				});

		// The ratio starts fixed at 10:10 when AppConfig.isLogEnabled is set and at 20:13
		// otherwise; the seek bars start enabled to match the fixed state.
		cropImageView.setFixedAspectRatio(true);
		if(AppConfig.isLogEnabled){
		cropImageView.setAspectRatio(10, 10);
		}
		else{
			cropImageView.setAspectRatio(20,13);
		}

		// Sets the aspect ratio X value
		final TextView aspectRatioX = (TextView) findViewById(R.id.aspectRatioX);
		aspectRatioXSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The field is updated before setAspectRatio, so if that call throws
						// IllegalArgumentException the exception is dropped, the field keeps the
						// new value and the view keeps its previous ratio.
						try {
							PhotoCutActivity.this.aspectRatioX = progress;
							cropImageView.setAspectRatio(progress, PhotoCutActivity.this.aspectRatioY);
							aspectRatioX.setText(" " + progress);
						} catch (IllegalArgumentException e) {
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// Sets the aspect ratio Y value
		final TextView aspectRatioY = (TextView) findViewById(R.id.aspectRatioY);
		aspectRatioYSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Mirrors the X listener: the field changes first, and a rejected ratio
						// leaves the view and its label unchanged.
						try {
							PhotoCutActivity.this.aspectRatioY = progress;
							cropImageView.setAspectRatio(PhotoCutActivity.this.aspectRatioX, progress);
							aspectRatioY.setText(" " + progress);
						} catch (IllegalArgumentException e) {
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// Sets guideline preference
		showGuidelinesSpin
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						cropImageView.setGuidelines(pos);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Crops the image, saves it and returns its path
		TextView cropButton = (TextView) findViewById(R.id.Button_crop);
		cropButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Saves the crop, frees the bitmap once it is written, and returns the saved path
				// to the caller; ImageUtils decides the file location.
				croppedBitmap = cropImageView.getCroppedImage();
			String outpath=ImageUtils.saveBitmap(croppedBitmap, PhotoCutActivity.this);
				LogUtil.error("cutpath="+outpath);
				croppedBitmap.recycle();
				
				
				  Intent intent =new Intent(); 
			      intent.putExtra("photocutpath", outpath);  
			      setResult(RESULT_OK,intent);  
			      finish();
			}
		});

		LinearLayout linear_ok=(LinearLayout) findViewById(R.id.linear_ok);
		// Does the same as the crop button, without logging the path.
		linear_ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				croppedBitmap = cropImageView.getCroppedImage();
				String outpath=ImageUtils.saveBitmap(croppedBitmap, PhotoCutActivity.this);

				croppedBitmap.recycle();
				
				  Intent intent =new Intent(); 
			      intent.putExtra("photocutpath", outpath);
			      
			      setResult(RESULT_OK,intent);  
			      finish();
			      
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
