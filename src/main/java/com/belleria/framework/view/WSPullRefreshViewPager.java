package com.belleria.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Paged item grid: the items come from a PullPagerAdapter, eight to a page, laid out in a number of
 * columns. Pulling from the start shows the previous page and pulling from the end the next one;
 * past the last page it asks the listener to load more.
 */
public class WSPullRefreshViewPager {

	/** Items on one page. */
	public static final int PAGE_SIZE = 8;

	/**
	 * The pull-to-refresh grid; while sliding is off the pages do not flip. It always pulls both
	 * ways, so the pages flip whatever mode its window sets; that mode only says whether a pull
	 * past the last page asks for more.
	 */
	public static class RefreshView extends PullToRefreshGridView {

		private boolean slidingEnable = true;

		/** The mode the window set; BOTH until it sets another. */
		private PullToRefreshBase.Mode windowMode = PullToRefreshBase.Mode.BOTH;

		public RefreshView(Context context) {
			super(context);
		}

		/** The library's setMode is final: the window's mode is kept here and the view set back to BOTH. */
		@Override
		protected void updateUIForMode() {
			if (getMode() == PullToRefreshBase.Mode.BOTH) {
				super.updateUIForMode();
			} else {
				windowMode = getMode();
				setMode(PullToRefreshBase.Mode.BOTH);
			}
		}

		boolean pullsFromEnd() {
			return windowMode == PullToRefreshBase.Mode.BOTH || windowMode == PullToRefreshBase.Mode.PULL_FROM_END;
		}

		public void setSlidingEnable(boolean enable) {
			slidingEnable = enable;
		}

		public boolean getSlidingEnable() {
			return slidingEnable;
		}
	}

	/** Supplies the item views. */
	public interface PullPagerAdapter {
		int getCount();

		/**
		 * The view the pager shows for an item.
		 */
		View getView(int position, View convertView, ViewGroup parent);
	}

	/** Told when the user pulls for the next page. */
	public interface OnRefreshListener {
		void onLoadNextPage();
	}

	/** Shows the current page number. */
	public class PageIndicator {
		public void setCurrentItem(int page) {
			final int total = Math.max(pageCount, getLocalPageCount());
			indicatorText.setText((page + 1) + "/" + Math.max(total, 1));
			indicatorText.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
		}
	}

	/** The pull-to-refresh grid. */
	public final RefreshView refreshView;

	private final LinearLayout layout;

	private final TextView titleText;

	private final TextView emptyText;

	private final TextView indicatorText;

	private final PageIndicator indicator = new PageIndicator();

	private PullPagerAdapter adapter;

	private final BaseAdapter gridAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return adapter == null ? 0 : Math.max(0, Math.min(PAGE_SIZE, itemCount - currentPage * PAGE_SIZE));
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapter.getView(currentPage * PAGE_SIZE + position, convertView, parent);
		}
	};

	private OnRefreshListener listener;

	private int itemCount;

	private int pageCount;

	private int currentPage;

	private int category;

	private boolean refreshEnabled = true;

	public WSPullRefreshViewPager(Context context, PullPagerAdapter adapter) {
		this(context, 1, adapter);
	}

	public WSPullRefreshViewPager(Context context, int columns, PullPagerAdapter adapter) {
		this.adapter = adapter;
		itemCount = adapter.getCount();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setVisibility(View.GONE);
		layout.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		refreshView = new RefreshView(context);
		final GridView grid = refreshView.getRefreshableView();
		grid.setNumColumns(columns);
		grid.setAdapter(gridAdapter);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> view) {
				if (refreshView.getSlidingEnable() && currentPage > 0) {
					setCurrentPage(currentPage - 1);
				}
				completeLater();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> view) {
				if (refreshView.getSlidingEnable() && currentPage + 1 < getLocalPageCount()) {
					setCurrentPage(currentPage + 1);
					completeLater();
				} else if (refreshEnabled && listener != null && refreshView.pullsFromEnd()) {
					listener.onLoadNextPage();
				} else {
					completeLater();
				}
			}
		});
		layout.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		emptyText = new TextView(context);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setVisibility(View.GONE);
		layout.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		indicatorText = new TextView(context);
		indicatorText.setGravity(Gravity.CENTER);
		indicatorText.setVisibility(View.GONE);
		layout.addView(indicatorText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		updateEmpty();
	}

	public View getView() {
		return layout;
	}

	public PageIndicator getIndicator() {
		return indicator;
	}

	/**
	 * Number of items shown.
	 */
	public void setItemCount(int count) {
		itemCount = count;
		gridAdapter.notifyDataSetChanged();
		indicator.setCurrentItem(currentPage);
		updateEmpty();
	}

	/**
	 * Re-reads the item count from the adapter and redraws.
	 */
	public void refresh() {
		if (adapter != null) {
			itemCount = adapter.getCount();
		}
		setCurrentPage(Math.min(currentPage, Math.max(getLocalPageCount() - 1, 0)));
		updateEmpty();
	}

	/**
	 * Shows the given page.
	 */
	public void loadPage(int page) {
		setCurrentPage(page);
		refresh();
	}

	/**
	 * Empties the grid; the page index stays.
	 */
	public void reset() {
		itemCount = 0;
		gridAdapter.notifyDataSetChanged();
		updateEmpty();
	}

	public void release() {
		listener = null;
		adapter = null;
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Ends the pull animation.
	 */
	public void stopRefresh() {
		refreshView.onRefreshComplete();
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		indicator.setCurrentItem(currentPage);
	}

	public void setCurrentPage(int page) {
		currentPage = Math.max(page, 0);
		gridAdapter.notifyDataSetChanged();
		indicator.setCurrentItem(currentPage);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * A new category starts again from the first page.
	 */
	public void setCategory(int category) {
		if (category != this.category) {
			this.category = category;
			setCurrentPage(0);
		}
	}

	/**
	 * Whether pulling past the last page asks the listener for more.
	 */
	public void setPullEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Text shown while there are no items.
	 */
	public void setEmptyText(int resId) {
		emptyText.setText(resId);
	}

	private int getLocalPageCount() {
		return (itemCount + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private void completeLater() {
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		});
	}

	private void updateEmpty() {
		final boolean empty = adapter == null || itemCount == 0;
		emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
		refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
