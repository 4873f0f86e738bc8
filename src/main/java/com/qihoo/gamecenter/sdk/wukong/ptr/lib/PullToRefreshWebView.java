/*
 * Puts a WebView inside the pull-to-refresh base. A pull reloads the page, and the refresh
 * indicator is cleared when load progress reaches 100. Each constructor lets the base build the
 * WebView through createRefreshableView, then sets the same refresh listener and chrome client on
 * it. Whether a pull may start is judged from the WebView's scroll position: at the top for
 * pull-start, or at the bottom of the scaled content for pull-end.
 */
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
   * This runs for every load in the WebView, not only loads started by a pull, so any page that
   * reaches exactly 100 calls onRefreshComplete.
   */
  private final WebChromeClient chromeClient = new WebChromeClient()
  {
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
      if (newProgress == 100) {
        PullToRefreshWebView.this.onRefreshComplete();
      }
    }
  };
  /**
   * A pull only asks for a reload. Completion is reported later through chromeClient.
   */
  private final PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener()
  {
    @Override
    public void onRefresh()
    {
      ((WebView)PullToRefreshWebView.this.refreshableView).reload();
    }
  };
  
  public PullToRefreshWebView(Context context)
  {
    super(context);
    // refreshListener is not null here, because instance field initializers run as soon as super
    // returns.
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  public PullToRefreshWebView(Context context, int pullMode)
  {
    super(context, pullMode);
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  public PullToRefreshWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOnRefreshListener(this.refreshListener);
    ((WebView)this.refreshableView).setWebChromeClient(this.chromeClient);
  }
  
  @Override
  protected View createRefreshableView(Context context, AttributeSet attrs)
  {
    return createWebView(context, attrs);
  }
  
  /**
   * createRefreshableView calls this, so a subclass can override it to supply its own WebView.
   */
  protected WebView createWebView(Context context, AttributeSet attrs)
  {
    WebView webView = new WebView(context, attrs);
    webView.setId(291);
    return webView;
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
    // Pull-start needs the exact top: even a scrollY of 1 blocks it.
    return ((WebView)this.refreshableView).getScrollY() == 0;
  }
}
