/*
 * Extends ListView with a pull-down refresh header and a footer that loads more when tapped.
 * onTouchEvent turns vertical drags into header height through updateHeaderHeight, damped by
 * OFFSET_RATIO, but only while the first row is on screen. Releasing above the header's content
 * height sets mPullRefreshing and calls onRefresh. mPullRefreshing and mPullLoading stay set until
 * the owner calls stopRefresh or stopLoadMore, and until then no second refresh or load starts.
 * The footer joins the list in setAdapter and responds to taps only after setPullLoadEnable(true).
 */
package com.evnevo.more.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrodex.ad.words7days.R;

/**
 * 下拉刷新、点击底部加载更多的ListView
 */
public class PullListView extends ListView {

	/**
	 * Callbacks to the owner: onRefresh runs on a release past the threshold and onLoadMore on a
	 * footer tap; the owner ends each with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	// 下拉的阻力
	private static final float OFFSET_RATIO = 1.8f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private IXListViewListener mListViewListener;
	private float mLastY = -1;

	// 头部
	private LinearLayout mHeaderView;
	private ImageView mArrowImageView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * Height of the header content, read from its layout; it is the release threshold and also the
	 * height the header keeps while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mPullLoading;

	public PullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = (LinearLayout) View.inflate(context, R.layout.common_listview_header, null);
		View headerContent = mHeaderView.findViewById(R.id.listview_header_content);
		mArrowImageView = (ImageView) mHeaderView.findViewById(R.id.listview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.listview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.listview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.listview_header_time);
		// 内容的高度写在布局里, 头部拉到这个高度以上松手即刷新
		mHeaderViewHeight = headerContent.getLayoutParams().height;
		setVisibleHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = View.inflate(context, R.layout.common_listview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.listview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.listview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.listview_footer_hint_textview);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 放在列表的最后
		if (getFooterViewsCount() == 0) {
			// Added before super.setAdapter, so the adapter the list wraps already includes the
			// footer; a second call finds the footer already there and skips it.
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 打开或关闭点击底部加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabling only hides the footer content and drops the click listener; enabling also
		// clears mPullLoading and shows the hint in place of the spinner.
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterLoading(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 停止刷新, 收起头部
	 */
	public void stopRefresh() {
		// The flag is cleared before resetHeaderHeight so that it takes the collapse branch, back
		// to height 0 and the normal hint.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多, 恢复底部
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	/**
	 * Taps while a load is pending are dropped; the footer shows the spinner even when no listener
	 * is set.
	 */
	private void startLoadMore() {
		if (mPullLoading)
			return;
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterHintView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		if (height < 0)
			height = 0;
		// Inside a ListView subclass, LayoutParams means AbsListView.LayoutParams; on the first
		// call the view has none yet, so they are created here.
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		// The padding shows only the bottom part of the content: with a content height of 60, a
		// height of 50 gives a top padding of -10.
		mHeaderView.setLayoutParams(lp);
		// 高度为0时ListView按内容量头部, 负的上边距把内容收起
		mHeaderView.setPadding(0, height - mHeaderViewHeight, 0, 0);
	}

	private void setHeaderState(int state) {
		mArrowImageView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// 箭头朝下为下拉, 朝上为松开
		mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_NORMAL) {
			mHeaderHintTextView.setText("下拉刷新");
		} else if (state == STATE_READY) {
			mHeaderHintTextView.setText("松开刷新数据");
		} else {
			mHeaderHintTextView.setText("正在加载...");
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated to int before it is added, and setVisibleHeight clamps results
		// below 0. With a threshold of 60, a 90 px drag adds 90 / 1.8 = 50, giving height 50 and
		// the normal hint; a further 200 px drag adds 111, giving 161 and the ready hint.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	/**
	 * 刷新中头部停在内容高度, 否则收起
	 */
	private void resetHeaderHeight() {
		// While refreshing, the header shrinks to the threshold but never grows: 161 becomes 60,
		// and a header shorter than 60 keeps its height.
		if (mPullRefreshing) {
			setVisibleHeight(Math.min(getVisibleHeight(), mHeaderViewHeight));
		} else {
			setVisibleHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only with the first row on screen, and only to open it by pulling
			// down or to resize one already open; other drags are left to the list.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when none is running and the header was released above the
				// threshold; the refreshing state is set before onRefresh runs.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
