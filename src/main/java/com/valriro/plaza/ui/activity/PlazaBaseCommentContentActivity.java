/*
 * Shows one plaza topic with a paged list of its comments beneath it, and handles the topic's
 * action menu. setupViews reads position, plaza_id and type from the launch Uri. Without a
 * keyword, a start-page request loads the topic first, and its success fills the header and bottom
 * bar and then loads the first comment page. Later pages and keyword searches go straight to
 * loadComments. EventBus events reload comments, update like counts or close the screen. The
 * title-bar and bottom-bar "more" buttons open one action dialog, whose choices collect,
 * uncollect, shield the author, delete the topic and are also handed to the share helper.
 */
package com.valriro.plaza.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareAPI;
import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.Comment;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaCommentAdapter;
import com.valriro.plaza.common.PlazaConcentrationHelper;
import com.valriro.plaza.common.PlazaShareHelper;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.model.DeleteTopicEvent;
import com.valriro.plaza.model.FlagHolder;
import com.valriro.plaza.model.IdValueLevel;
import com.valriro.plaza.model.PlazaStateComment;
import com.valriro.plaza.model.TextHolder;
import com.valriro.plaza.ui.ImagePlayActivity;
import com.valriro.plaza.ui.VideoPlayActivity;
import com.valriro.plaza.weiget.PlazaCommentLayoutBottom;
import com.valriro.plaza.weiget.PlazaContentDetailsLayout;
import com.valriro.plaza.weiget.PlazaTopicHeaderLayout;
import com.valriro.plaza.weiget.PlazaTopicItemLayout;
import com.valriro.plaza.weiget.PlazaTopicMediaLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses can set keyword to turn paging into a comment search, and can override
 * initHeaderView, beforeLoadComments and refreshTopic.
 */
public class PlazaBaseCommentContentActivity extends BaseListActivity<Comment.ListBean> implements OnItemClickListener,
		View.OnClickListener, MediaActionDialog.OnEventClickListener {

	/**
	 * Read from the plaza_id query parameter, then replaced by the topic's topic_square_id once
	 * the topic loads. Every comment, collect and share request uses it.
	 */
	protected int plazaId;
	/**
	 * Not set in this class; it only reaches the adapter through setReplyOptions.
	 */
	protected boolean showHeader;
	/**
	 * When non-null, the topic is never reloaded by paging and the keyword is sent with every
	 * comment page request.
	 */
	protected String keyword;

	protected View headerView;
	protected TextView allCommentText;
	protected PlazaTopicHeaderLayout topicHeaderLayout;
	private PlazaTopicItemLayout topicItemLayout;

	private PlazaCommentLayoutBottom bottomLayout;
	private PlazaContentDetailsLayout contentDetailsLayout;

	private View emptyView;

	/**
	 * Holds the size of the last loaded comment page, not the total count. It decides both the
	 * no-more footer and the empty placeholder.
	 */
	volatile int commentCount;
	private MediaActionDialog actionDialog;
	private PlazaConcentrationHelper mediaActionHelper;
	private ViewStub viewStub;
	private PlazaShareHelper shareHelper;
	/**
	 * Null until loadConcentration succeeds. showMoreDialog opens the menu only once it is set, so
	 * the menu actions can read it.
	 */
	protected PlazaConcentration.ListConcentration concentration;
	/**
	 * Read from the "postion" query key, spelled as here. It is passed to the bottom bar, the
	 * topic layout, the share URL and IdValueLevel events.
	 */
	private int position;
	/**
	 * A value of 1 makes the action dialog's fifth flag true. It is also forwarded to the topic
	 * layout.
	 */
	private int type;

	/**
	 * Flips the local is_collect flag only after a server call succeeds, so the next menu reflects
	 * the new state and onEventClick picks the opposite request. Any value other than 1 becomes 1.
	 */
	private void toggleCollect() {
		if (concentration != null) {
			if (concentration.getIs_collect() == 1) {
				concentration.setIs_collect(0);
			} else {
				concentration.setIs_collect(1);
			}
		}
	}


	/**
	 * On success the toast needs a non-null model, but the flag toggles either way. On failure the
	 * flag stays unchanged.
	 */
	private void cancelCollect() {
		PlazaApi.deleteComment(plazaId, new ContextDialogCallback<BaseModel>(this) {
			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				showLongToast(R.string.plaza_toast_cancle_collect_failure);
			}

			@Override
			public void onSuccess(BaseModel model) {
				if (model != null) {
					showLongToast(R.string.plaza_toast_cancle_collect);
				}
				toggleCollect();
			}
		});
	}

	/**
	 * The context argument is unused. Routing gets plazaId between two zero arguments.
	 */
	public static void openDetails(Context context, int plazaId) {
		RouterHolder.getInstance().openPlazaDetails(0,plazaId,0);
	}

	/**
	 * Same flow as cancelCollect, but with the collect toasts.
	 */
	private void collect() {
		PlazaApi.unfollowUser(plazaId, new ContextDialogCallback<BaseModel>(this) {
			@Override
			public void onFailure(int code, String message) {
				super.onFailure(code, message);
				showLongToast(R.string.plaza_toast_collect_failure);
			}

			@Override
			public void onSuccess(BaseModel model) {
				if (model != null) {
					showLongToast(R.string.plaza_toast_collect_success);
				}
				toggleCollect();
			}
		});
	}

	/**
	 * Acts on the topic author's user id. On success it posts a TextHolder carrying that id for
	 * other subscribers, then closes this screen. It does nothing before the topic has loaded.
	 */
	private void shield() {
		if (concentration != null) {
			PlazaApi.deleteRecord(concentration.getUser_id(), new ContextDialogCallback<BaseModel>(this) {
				@Override
				public void onFailure(int code, String message) {
					super.onFailure(code, message);
					showLongToast(R.string.plaza_toast_shield_failure);
				}

				@Override
				public void onSuccess(BaseModel model) {
					showLongToast(R.string.plaza_toast_shield_success);
					EventBus.getDefault().post(new TextHolder(concentration.getUser_id()));
					finish();
				}
			});
		}
	}

	/**
	 * Builds a new dialog on each call and keeps only the latest in actionDialog, so onEventClick
	 * and onDestroy dismiss that one.
	 */
	private void showMoreDialog() {
		if (concentration != null) {
			if (mediaActionHelper == null) {
				mediaActionHelper = new PlazaConcentrationHelper();
			}
			if (type == 1)
				actionDialog = mediaActionHelper.showMediaActionDialog(getSelf(), concentration.getIs_collect(), this, true, true, concentration.getCan_shield());
			else actionDialog = mediaActionHelper.showMediaActionDialog(getSelf(), concentration.getIs_collect(), this, true, false, concentration.getCan_shield());
		}
	}

	@Override
	public View getNoMoreView() {
		// Returns no footer when the last page was empty, because the empty placeholder is shown
		// in its place.
		if (commentCount == 0) return null;
		else return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
	}

	@Override
	protected List<RecyclerView.ItemDecoration> createItemDecorations() {
		int dividerHeight = getResources().getDimensionPixelSize(com.valriro.business.R.dimen.mediaDeviceListDivider);
		final List<RecyclerView.ItemDecoration> itemDecoration = new ArrayList<>();
		itemDecoration.add(new SpacingItemDecoration(0, 0, 0, 0));
		return itemDecoration;
	}

	@Override
	public int getLayoutId() {
		return R.layout.plaza_content_details_activity;
	}

	@Override
	public PageLayout createPageLayout() {
		// Both the network and the error refresh buttons run the same showContentAndRefresh.
		return new PageLayout.Builder(getSelf())
				.bind(getTargetView())
				.setEmptyImage(R.drawable.img_state_no_device)
				.setEmptyText(R.string.plaza_not_data)
				.setNetworkRefreshListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showContentAndRefresh();
					}
				})
				.setErrorText(R.string.hint_loading_failure)
				.setErrorRefreshText(R.string.refresh)
				.setErrorRefreshListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showContentAndRefresh();
					}
				})
				.build();
	}

	@Override
	public BaseRecyclerAdapter<Comment.ListBean> createAdapter() {
		PlazaCommentAdapter adapter = new PlazaCommentAdapter(this);
		adapter.setItemOnClickListener(this);
		adapter.setReplyOptions(showHeader, 2);
		return adapter;
	}

	/**
	 * Example without a keyword: the start page runs refreshTopic, then loadConcentration, and on
	 * success loadComments(getStartPage()). Every later page goes straight to loadComments.
	 */
	@Override()
	public void requestPage(int pageIndex) {
		if (keyword != null) {
			loadComments(pageIndex, false);
		} else if (pageIndex == getStartPage()) {
			refreshTopic();
		} else {
			loadComments(pageIndex, false);
		}
	}

	@Override
	public void onItemClick(View v, Object item, int position) {
		Comment.ListBean comment = (Comment.ListBean) item;
		// The clicked comment goes under "comment_type" and its list index under "postion".
		Intent intent = new Intent(recyclerView.getContext(), PlazaContentTwoLevelDetailsActivity.class);
		intent.putExtra("comment_type", comment);
		intent.putExtra("postion", position);
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void commentEvent(FlagHolder event) {
		// onSuccess clears the old list only when pageIndex equals getStartPage(), so this reset
		// replaces the list only if the start page is 1.
		pageIndex = 1;
		loadComments(pageIndex, true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void deleteTopics(DeleteTopicEvent event) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by the unregister in onDestroy. Subclass subscribers rely on this single
		// registration.
		EventBus.getDefault().register(this);
		initHeaderView();
		initTitleBar();
		initView();
	}

	/**
	 * The header is inflated without a parent and added to the list. The bottom bar is looked up
	 * in the activity's own layout, not in the header.
	 */
	protected void initHeaderView() {

		headerView = LayoutInflater.from(this).inflate(R.layout.activity_plaza_content_details, null);
		topicItemLayout = headerView.findViewById(R.id.topic_item_layout);
		allCommentText = headerView.findViewById(R.id.tv_all_comment);
		bottomLayout = findViewById(R.id.plcomment_bottom);
		// Kept so the delete action and subclasses can reach the header inside the topic item.
		topicHeaderLayout = topicItemLayout.getPlazaTopicHeaderLayout();
		bottomLayout.setShareOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMoreDialog();
			}
		});
		addHeaderView(headerView);

	}

	protected void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
		titleBar.setTitleText(R.string.tilte_content_details);
		titleBar.setRightDrawable(R.drawable.icon_more_black);
		titleBar.setOnRightClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the Umeng share SDK so that share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_right) {
			showMoreDialog();
		}
	}


	@Override
	protected void onDestroy() {
		// The dialog is dismissed here so its window does not outlive the activity, and the share
		// SDK's references are released.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (actionDialog != null) {
			actionDialog.dismiss();
			actionDialog = null;
		}
		UMShareAPI.get(this).release();
	}

	/**
	 * Each choice is also passed to shareHelper.shareTo with the share URL, cover, body and title,
	 * whatever its type, and the dialog is then dismissed.
	 */
	@Override
	public void onEventClick(Dialog dialog, MediaActionDialog.Type type) {
		if (shareHelper == null) shareHelper = new PlazaShareHelper(this);
		if (type == MediaActionDialog.Type.COLLECT) {//收藏
			// is_collect == 1 means already collected, so it is cancelled; any other value
			// triggers collect.
			if (concentration.getIs_collect() == 1) cancelCollect();
			else collect();
		} else if (type == MediaActionDialog.Type.SHIELD) {//屏蔽
			shield();
		} else if (type == MediaActionDialog.Type.DELETE) {//删除
			if (topicHeaderLayout != null) {
				topicHeaderLayout.deleteTopic();
			}
		}
		if (concentration != null) {
			shareHelper.shareTo(getSelf(), type,
					mediaActionHelper.squareUrl(plazaId, position),
					mediaActionHelper.getCoverUrl(concentration), concentration.getBody(), concentration.getTopic_title());
		}
		if (actionDialog != null) actionDialog.dismiss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	protected void refreshTopic() {
		loadConcentration(plazaId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void praiseEvent(PlazaStateComment state) {
		// The position indexes listData. The change applies only if that slot still holds the
		// comment whose discuss_id matches the source id, so a row that has since shifted is left
		// unchanged.
		if (state.isEnabled()) {
			int position = state.getPosition();
			if (listData == null || adapter == null) return;
			Comment.ListBean comment = listData.getData().get(position);
			if (state.getSourceId() == comment.getDiscuss_id()) {
				comment.setLike_count(state.getLikeCount());
				comment.setIs_like(state.getIsLike());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// Each missing parameter gets whatever UriParamUtils returns for an absent key.
		Uri uri = getIntent().getData();
		position = UriParamUtils.getIntQueryParam(uri, "postion");
		plazaId = UriParamUtils.getIntQueryParam(uri, "plaza_id");
		type = UriParamUtils.getIntQueryParam(uri, "type");
	}

	private void initView() {

	}

	/**
	 * Hook that runs at the start of every loadComments call.
	 */
	protected void beforeLoadComments() {

	}

	//   分頁數據請求
	public void loadComments(int page, boolean scrollToTop) {
		// scrollToTop is true only when called from commentEvent.
		beforeLoadComments();
		PlazaApi.getCommentPage(plazaId, keyword, page, pageSize, new ModelCallback<BaseModel<Comment>>() {
			@Override
			public void onStart() {
				super.onStart();
				finishRefreshing();
				if (pageLayout != null) {
					// Runs when the request has ended, after onSuccess, so commentCount holds the
					// size of the page just loaded. If it is 0, a placeholder is added once.
					// Otherwise the placeholder is removed, load-more is enabled again, and a new
					// placeholder is built the next time.
					if (commentCount == 0) {
						if (emptyView == null) {
							emptyView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_default_empty, null);
							TextView textView = emptyView.findViewById(R.id.empty_text_view);
							LinearLayout layout = emptyView.findViewById(R.id.ll_contains);
							ImageView img = emptyView.findViewById(R.id.empty_image_view);
							img.setImageDrawable(getBaseContext().getDrawable(R.drawable.plaza_comment_empty));
							textView.setText(getString(R.string.plaza_not_comment));
							layout.setPadding(0, ScreenUtils.dp2px(getBaseContext(), 20.0f), 0, ScreenUtils.dp2px(getBaseContext(), 20.0f));
							textView.setVisibility(View.VISIBLE);
							addViewWithType(emptyView.getId(), emptyView);
						}
					} else {
						if (emptyView != null) {
							updateFooterState(emptyView.getId());
							setHasMore(true);
						}
						emptyView = null;
					}
					pageLayout.showContent();

				}
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				super.onFailure(code, errorMsg);
				// Shows the base class's load error for comment failures. The topic content is
				// unaffected.
				showLoadError();
			}

			@Override
			public void onSuccess(BaseModel<Comment> model) {
				if (model != null && model.getData() != null) {
					List<Comment.ListBean> items = model.getData().getList();
					// Compares the pageIndex field, not the page argument, so whether the list is
					// cleared depends on pageIndex when the response arrives.
					if (pageIndex == getStartPage()) {
						listData.getData().clear();
					}
					if (items != null) {
						// For example, an empty page sets 0, which removes the no-more footer and
						// shows the placeholder.
						commentCount = items.size();
						// A total of 0 shows the bare label; a total of 12 shows the label
						// followed by "(12)".
						allCommentText.setText(model.getData().getTotalCount() == 0 ? getString(R.string.plaza_all_comment) : getString(R.string.plaza_all_comment) + "(" + model.getData().getTotalCount() + ")");
						// Carries this page's item count, not the total, along with position and
						// plazaId.
						EventBus.getDefault().post(new IdValueLevel(items.size(), position, plazaId));
						setItems(items);
						if (scrollToTop) {
							// Scrolls to adapter position 1, not 0.
							recyclerView.smoothScrollToPosition(1);
						}
					}
				} else setItems(null);
			}
		});
	}

	//  话题内容
	public void loadConcentration(int topicId) {
		PlazaApi.getConcentrationDetail(topicId, new ModelCallback<BaseModel<PlazaConcentration.ListConcentration>>() {
			@Override
			public void onFailure(int code, String errorMsg) {
				super.onFailure(code, errorMsg);
				// The error page appears and the bottom bar hides only if no topic is shown yet. A
				// failed refresh of a loaded topic keeps the old content.
				if (concentration == null) {
					pageLayout.showError();
					bottomLayout.setVisibility(View.GONE);
				}
				refreshLayout.finishRefresh();
			}

			@Override
			public void onSuccess(BaseModel<PlazaConcentration.ListConcentration> model) {
				// Content and the bottom bar show even when data is null, but comments load only
				// when data is present.
				pageLayout.showContent();
				refreshLayout.finishRefresh();
				bottomLayout.setVisibility(View.VISIBLE);
				if (model != null && model.getData() != null) {
					PlazaConcentration.ListConcentration dataBean = model.getData();
					concentration = dataBean;
					// From here on, comment, collect and share requests use the server's id.
					plazaId = dataBean.getTopic_square_id();
					bottomLayout.setParameters(plazaId, null, 1, position, dataBean.getIs_like());
					topicItemLayout.setOnMediaEventClickListener(new PlazaTopicMediaLayout.OnMediaEventClickListener() {
						@Override
						public void onVideoClick(PlazaConcentration.ListConcentration concentration) {
							PlazaConcentration.ListConcentration.MultimediaBean.VideoBean videoBean = concentration.getMultimedia().getVideo();
							// Circle videos play through the router as a local video whose path is
							// the URL. Others open VideoPlayActivity with the image width and
							// height.
							if (concentration.isCircleVideo()) {
								LocalVideo localVideo = new LocalVideo();
								localVideo.path = videoBean.getUrl();
								RouterHolder.getInstance().playLocalVideo(localVideo);
							} else {
								VideoPlayActivity.start(PlazaBaseCommentContentActivity.this, videoBean.getUrl(), videoBean.getImage_width(), videoBean.getImage_height());
							}
						}

						@Override
						public void onImageClick(PlazaConcentration.ListConcentration concentration, int position) {
							// Opens the image viewer at the tapped index.
							ImagePlayActivity.start(PlazaBaseCommentContentActivity.this, concentration.getMultimedia().getImages().getUrls(), position);
						}
					});
					topicItemLayout.setHeaderAndContentLayout(dataBean, position, 1, true, type);
					topicItemLayout.setDefaultHideLayout(dataBean.getRead_count());
					if (topicItemLayout.getPlazaTopicHeaderLayout() != null) {
						topicItemLayout.getPlazaTopicHeaderLayout().setIsHideVisiblityReadCount(false);
					}
					// Comments are chained after the topic so the header is filled before the
					// first page arrives.
					loadComments(getStartPage(), false);
				}
			}
		});
	}
}
