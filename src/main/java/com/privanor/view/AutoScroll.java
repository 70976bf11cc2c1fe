/*
 * A vertical ticker that shows one single-line title at a time in a fixed-height ScrollView and
 * steps to the next title on a timer. setScrollItem builds one row per ScrollItem plus a copy of
 * the first row, then starts a background thread. That thread sleeps and posts each scroll step to
 * the UI thread, sharing position, scrollrun and rerun with the posted code. The thread is
 * interrupted on detach and started again on attach, and rows with a non-empty url open
 * CommonWebNewsActivity when clicked.
 */
package com.privanor.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privanor.activity.common.CommonWebNewsActivity;
import com.privanor.util.DensityUtil;
import com.pingantong.main.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AutoScroll extends RelativeLayout {

	private final String TAG = "AutoScroll";
	private LayoutInflater mInflater;
	private ScrollView scrollAuto;
	private LinearLayout mainLayout;
	/**
	 * Index of the row the next step scrolls to; itemList.size() + 1 means the trailing copy of
	 * the first row is showing.
	 */
	private volatile int position = 1;
	/**
	 * Cleared while a posted step is pending, so the thread waits instead of queueing a second
	 * step.
	 */
	private volatile boolean scrollrun = true;
	/**
	 * Set after the first wraparound so a first row reached by a jump shows for timer - 1000 ms.
	 */
	private volatile boolean rerun = false;

	private int textSize = 14;
	private int height = 32;
	private int timer = 5000;
	private List<ScrollItem> itemList = null;
	private RelativeLayout.LayoutParams relativeParams;
	private RelativeLayout.LayoutParams textParams;
	private Thread scrollThread = null;

	public AutoScroll(Context context) {
		this(context, null);
	}

	public AutoScroll(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.auto_scroll, this, true);
		scrollAuto = (ScrollView) layout.findViewById(R.id.scrollview_auto);
		mainLayout = (LinearLayout) layout.findViewById(R.id.scroll_linear);

		// styleable indices: 0 = timer, 1 = height, 2 = textSize
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoscroll);
		height = a.getInteger(1, height);
		textSize = a.getInteger(2, textSize);
		timer = a.getInteger(0, timer);
		a.recycle();

		// Converted from dp to px once, because the same value sizes each row and computes scroll
		// offsets: row i sits at i * height px.
		height = DensityUtil.dip2px(getContext(), height);

		ViewGroup.LayoutParams params = scrollAuto.getLayoutParams();
		params.height = height;
		scrollAuto.setLayoutParams(params);

		scrollAuto.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming touches that reach the scroll view stops drag scrolling, so the offset
				// stays in step with position.
				return true;
			}
		});

		relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(CENTER_VERTICAL);
	}

	public void setScrollItem(List<ScrollItem> list) {
		mainLayout.removeAllViews();
		// Resets so the next step scrolls to the second row.
		position = 1;
		if (list != null && list.size() > 0) {
			setItem(list);
			// runAuto starts a thread only if none exists; a running thread reads the new itemList
			// through the field.
			runAuto();
		}
	}

	private void setItem(List<ScrollItem> list) {
		this.itemList = list;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				createItem(list.get(i));
			}

			// A trailing copy of the first row lets the last step scroll smoothly onto it, after
			// which scrollTo(0, 0) jumps back with no visible change.
			createItem(list.get(0));
		}
	}

	private void createItem(final ScrollItem item) {
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setLayoutParams(relativeParams);

		TextView text = new TextView(getContext());
		text.setTextSize(textSize);
		text.setText(item.getTitle());
		text.setTextColor(getContext().getResources().getColor(R.color.font_666666));

		text.setLayoutParams(textParams);
		text.setLines(1);
		text.setEllipsize(TextUtils.TruncateAt.END);
		layout.addView(text);

		// Rows without a url get no click listener.
		if (!StringUtils.isEmpty(item.getUrl())) {
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 跳转链接
					Intent intent = new Intent(getContext(), CommonWebNewsActivity.class);
					intent.putExtra("params_url", item.getUrl());
					intent.putExtra("params_title", item.getTitle());
					intent.putExtra("params_image", "");
					intent.putExtra("params_summary", "");
					intent.putExtra("params_favor", "0");
					getContext().startActivity(intent);
				}
			});
		}

		mainLayout.addView(layout);
	}

	private void runAuto() {
		if (scrollThread == null) {
			scrollThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (!Thread.currentThread().isInterrupted()) {
						if (!scrollrun) {
							// Spins without sleeping until the posted step has run.
							continue;
						}

						try {

							// With timer 5000 and a duplicate row showing, the thread waits 1000
							// ms and jumps; the next wait is 4000 ms, so the first title shows
							// 5000 ms in total.
							if (position == itemList.size() + 1) {
								Thread.sleep(1000);
							} else {
								if (position == 1 && rerun) {
									Thread.sleep(timer - 1000);
								} else {
									Thread.sleep(timer);
								}
							}

						} catch (InterruptedException e) {
							// Interrupting the sleep ends the thread.
							return;
						}

						synchronized (this) {
							scrollrun = false;
							// The scroll runs on the UI thread because views may only be changed
							// there.
							scrollAuto.post(new Runnable() {
								@Override
								public void run() {
									if (position == itemList.size() + 1) {
										scrollAuto.scrollTo(0, 0);
										// Becomes 1 after the increment below, so the next smooth
										// scroll goes to the second row.
										position = 0;
										rerun = true;
									} else {
										scrollAuto.smoothScrollTo(0, position * height);
									}

									position++;
									scrollrun = true;
								}
							});
						}
					}
				}
			});

			scrollThread.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the ticker after reattachment, keeping the current position.
		if (itemList != null && itemList.size() > 0) {
			runAuto();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollThread != null) {
			scrollThread.interrupt();
			// Clearing the field lets runAuto create a new thread later.
			scrollThread = null;
		}
	}

	// ============================================//
	// ============内部实体定义======================//
	// ============================================//

	public static class ScrollItem {
		private String title;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
