/*
 * Base for screens that report a single outcome to a caller-supplied ActivityResponse taken from
 * the intent.
 */
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.common.callback.ActivityResponse;

/**
 * 经 Intent 的 activityResponse 返回结果的界面: 成功返回数据, 失败返回错误码, 返回键为取消。
 */
abstract class ResponseActivity extends Activity {
	private ActivityResponse response = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read only here; answer and onBackPressed call it unconditionally, so the intent must
		// carry this extra.
		response = getIntent().getParcelableExtra("activityResponse");
	}

	/**
	 * Code 0 delivers data; any other code delivers only the code with a null message. The
	 * activity then finishes either way.
	 */
	final void answer(int code, Bundle data) {
		if (code == 0) {
			response.onResult(data);
		} else {
			response.onError(code, null);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Cancel is reported before the default back handling closes the activity.
		response.onCancel();
		super.onBackPressed();
	}
}
