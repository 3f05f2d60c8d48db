/* Stand-in for the Cocos2d-x engine's GL view (not served, not rebuilt): a GLSurfaceView with no renderer, nothing drawn. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
