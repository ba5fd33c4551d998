// Stand-in for EBookDroid's ViewerActivity (PDF viewer, native renderer): a plain screen that
// takes the document it is sent and shows its name (extra pdfFileName) and location (the data URI).
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewerActivity extends Activity {
	private TextView name;
	private TextView location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		name = new TextView(this);
		name.setTextSize(20);
		location = new TextView(this);
		root.addView(name);
		root.addView(location);
		setContentView(root);
		show();
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		show();
	}

	private void show() {
		Uri data = getIntent().getData();
		String title = getIntent().getStringExtra("pdfFileName");
		name.setText(title != null ? title : data != null ? data.getLastPathSegment() : "");
		location.setText(data != null ? data.toString() : "");
	}
}
