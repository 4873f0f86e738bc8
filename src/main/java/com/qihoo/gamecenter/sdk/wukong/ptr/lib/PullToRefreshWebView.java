package com.qihoo.gamecenter.sdk.wukong.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PullToRefreshWebView
  extends PullToRefreshBase
{
  /**
   * Ends the refresh spinner when page progress reaches 100; a load that stops short of 100 leaves
   * the refresh open.
   */
  private final WebChromeClient chromeClient = new WebChromeClient()
  {
    @Override
    public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt)
    {
      if (paramAnonymousInt == 100) {
        PullToRefreshWebView.this.onRefreshComplete();
      }
    }
  };
  /**
   * Pulling reloads the current page; completion is reported through the chrome client above.
   */
  private final PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener()
  {
    @Override
    public void onRefresh()
    {
      ((WebView)PullToRefreshWebView.this.refreshableView).reload();
    }
  };
  
  public PullToRefreshWebView(Context paramContext)
  {
    super(paramContext);
    // The casts rely on refreshableView holding the view from createRefreshableView, which is a
    // WebView here.
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  public PullToRefreshWebView(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  public PullToRefreshWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  @Override
  protected View createRefreshableView(Context paramContext, AttributeSet paramAttributeSet)
  {
    return createWebView(paramContext, paramAttributeSet);
  }
  
  /**
   * Override point for a custom WebView; every cast in this class assumes the returned view is a
   * WebView.
   */
  protected WebView createWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    WebView localWebView = new WebView(paramContext, paramAttributeSet);
    localWebView.setId(291);
    return localWebView;
  }
  
  @Override
  protected boolean isReadyForPullEnd()
  {
    // Pull-end is allowed once the viewport bottom reaches the content bottom. With scaled content
    // height 2000 and view height 800, that is from scrollY 1200 on. Content shorter than the view makes
    // the right side negative, so this is then always true.
    float f = ((WebView)this.refreshableView).getContentHeight() * ((WebView)this.refreshableView).getScale();
    return ((WebView)this.refreshableView).getScrollY() >= (int)Math.floor(f) - ((WebView)this.refreshableView).getHeight();
  }
  
  @Override
  protected boolean isReadyForPullStart()
  {
    // Pull-start is allowed only at the very top of the page.
    return ((WebView)this.refreshableView).getScrollY() == 0;
  }
}
