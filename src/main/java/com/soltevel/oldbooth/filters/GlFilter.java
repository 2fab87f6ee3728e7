/*
 * Base for GL filters. It holds model, view and projection matrices and keeps mvp equal to
 * projection times view times model, recomputed on every setter. Subclasses create their GL
 * resources in prepare and render in draw, reading mvp.
 */
package com.soltevel.oldbooth.filters;

import static android.opengl.Matrix.*;

public abstract class GlFilter {
	
	private float[] model, view, projection;
	
	protected float[] mvp; // Model View Projection matrix
	
	public abstract void prepare();
	
	public abstract void draw();

	public GlFilter() {
		model = new float[16];
		setIdentityM(model, 0);
		view = new float[16];
		setIdentityM(view, 0);
		projection = new float[16];
		setIdentityM(projection, 0);
		mvp = new float[16];
		updateMvp();
	}

	public void setModelMatrix(float[] modelMatrix) {
		// The array is kept by reference: editing it afterwards leaves mvp stale until some setter
		// runs again.
		model = modelMatrix;
		updateMvp();
	}

	public void setViewMatrix(float[] viewMatrix) {
		view = viewMatrix;
		updateMvp();
	}

	public void setProjectionMatrix(float[] projMatrix) {
		projection = projMatrix;
		updateMvp();
	}
	
	protected void updateMvp() {
		float[] modelView = new float[16];
		multiplyMM(modelView, 0, view, 0, model, 0);
		multiplyMM(mvp, 0, projection, 0, modelView, 0);
	}

}
