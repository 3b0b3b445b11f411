/*
 * Screen for writing a new post. The logged-in uid is read once when the screen is created. The
 * submit button sends the title and body with that uid through CommentUpJsonUtil.TalkimageUp, but
 * refuses to send if either field is empty.
 */
package com.jalnolia.loveandfind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolia.util.CommentUpJsonUtil;
import com.jalnolia.util.MySharedPreferences;
import com.garvodex.cn.R;

//发帖
public class PostMesgActivity extends Activity {
	EditText edttitle, edtdetail;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postmessage);
		// uid is read only here, so a login made while this screen is open is not used until the
		// screen is created again.
		uid = MySharedPreferences.getInstance(this).getLoginUid();
		edttitle = (EditText) findViewById(R.id.fttitle);
		edtdetail = (EditText) findViewById(R.id.ftdetail);
		((TextView) findViewById(R.id.titlebar_text)).setText("发   帖");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imupsubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subject = edttitle.getText().toString();
				String message = edtdetail.getText().toString();
				// The text is not trimmed, so only a truly empty field is refused; a title of
				// spaces alone passes.
				if (subject.equals("") || message.equals("")) {
					Toast.makeText(getApplicationContext(), "标题和内容不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				// An exception from the upload is only printed, and the screen stays open.
				try {
					// The result only shows as the upload's toast.
					CommentUpJsonUtil.TalkimageUp(PostMesgActivity.this, uid, subject, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
