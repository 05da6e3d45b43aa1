/*
 * Lets the user pick several images from the device media store, grouped by folder. scanImages
 * fills folders and folderImages side by side. showFolder hands one folder's file names to an
 * ImagePickerAdapter, which records choices in its static selectedPaths and reports the count back
 * through updateSelectedCount. Confirm copies selectedPaths into the result under "data" and
 * clears the shared list.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.adapter.FolderAdapter;
import com.zaltatia.payment.ui.adapter.ImagePickerAdapter;
import com.zaltatia.payment.ui.info.ImageFloder;
import com.syh.pay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册多选图片：按文件夹分组显示图片，最多选 number 张（intent 参数），
 * 点击完成后以 "data" 返回所选图片的本地路径列表（RESULT_OK）。
 */
public class GetImageFromMobile extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView text_title, folderText, countText;
	private Button confirmButton;
	private GridView imageGrid;
	private ListView folderList;

	/**
	 * Passed to the adapter as the selection limit and shown as the second number of the count
	 * text, for example "2/3".
	 */
	private int number = 1; // 最多可选的图片数
	/**
	 * Entry i of folders and entry i of folderImages describe the same folder; showFolder depends
	 * on both lists keeping the same order.
	 */
	private List<ImageFloder> folders = new ArrayList<ImageFloder>();
	// 每个文件夹里的图片文件名（与 folders 同序）
	private List<List<String>> folderImages = new ArrayList<List<String>>();
	/**
	 * Taken from the folder's first image path; its absolute path is the directory the adapter
	 * joins to the file names.
	 */
	private File currentDir;
	private ImagePickerAdapter pickerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_image_from_mobile);
		if (getIntent().getExtras() != null) {
			number = getIntent().getExtras().getInt("number", 1);
		}
		initView();
		// 已选列表是静态的，每次进入先清空
		ImagePickerAdapter.selectedPaths.clear();
		// initView must run first so that countText and confirmButton exist. A count of 0 starts
		// the confirm button disabled.
		updateSelectedCount(0);
		scanImages();
		// With no images, the grid stays empty and tapping the folder name does nothing.
		if (folders.size() > 0) {
			showFolder(0);
		} else {
			ShowToast(this, "没有找到图片");
		}
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("选择图片");
		imageGrid = (GridView) findViewById(R.id.image_picker_grid);
		folderList = (ListView) findViewById(R.id.image_folder_list);
		folderText = (TextView) findViewById(R.id.image_folder_name);
		countText = (TextView) findViewById(R.id.image_selected_count);
		confirmButton = (Button) findViewById(R.id.image_picker_confirm);
		backButton.setOnClickListener(this);
		folderText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				folderList.setVisibility(View.GONE);
				showFolder(position);
			}
		});
	}

	/**
	 * 查询媒体库中的图片，按所在文件夹分组
	 */
	private void scanImages() {
		// LinkedHashMap keeps folders in the order of their first row. Rows arrive newest first,
		// so the folder holding the most recently modified image comes first.
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no path, or whose path has no parent directory, are skipped instead of
				// grouped.
				if (path == null) {
					continue;
				}
				File file = new File(path);
				File parent = file.getParentFile();
				if (parent == null) {
					continue;
				}
				// Folders are keyed by absolute parent path, so two folders with the same name in
				// different places stay separate.
				List<String> names = groups.get(parent.getAbsolutePath());
				if (names == null) {
					names = new ArrayList<String>();
					groups.put(parent.getAbsolutePath(), names);
				}
				names.add(file.getName());
			}
			cursor.close();
		}
		for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
			File dir = new File(entry.getKey());
			ImageFloder floder = new ImageFloder();
			floder.setName(dir.getName());
			floder.setCount(entry.getValue().size());
			// A list is created only when a name is added to it, so get(0) always exists; it is
			// the folder's newest image.
			floder.setFirstImagePath(entry.getKey() + "/" + entry.getValue().get(0));
			folders.add(floder);
			folderImages.add(entry.getValue());
		}
	}

	/**
	 * 显示第 position 个文件夹的图片
	 */
	private void showFolder(int position) {
		// The parent of the first image path is the folder itself; for example, "/a/b/c.jpg" gives
		// "/a/b".
		currentDir = new File(folders.get(position).getFirstImagePath()).getParentFile();
		folderText.setText(folders.get(position).getName());
		pickerAdapter = new ImagePickerAdapter(this, folderImages.get(position),
				currentDir.getAbsolutePath(), number, this);
		imageGrid.setAdapter(pickerAdapter);
		// The folder list adapter is rebuilt each time so that it receives the current directory.
		folderList.setAdapter(new FolderAdapter(folders, this, currentDir));
	}

	/**
	 * 选择数量变化时由 ImagePickerAdapter 调用
	 */
	public void updateSelectedCount(int count) {
		countText.setText(count + "/" + number);
		// Confirm can be tapped only while at least one image is selected.
		confirmButton.setEnabled(count > 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.image_folder_name:
			if (folders.size() > 0) {
				folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
			break;
		case R.id.image_picker_confirm:
			// The result gets a copy because the shared list is cleared right after.
			ArrayList<String> paths = new ArrayList<String>(
					ImagePickerAdapter.selectedPaths);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("data", paths);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			ImagePickerAdapter.selectedPaths.clear();
			finish();
			break;
		}
	}
}
