// Stand-in for the Cocos2d-x engine's game view (outside code): a plain GLSurfaceView with no
// renderer attached, since no game script or GL content runs on the host.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
