/*
 * A GL filter tied to a bitmap that inserts an aspect-ratio scale beneath any view matrix it is
 * given. The caller's matrix is kept in inputMatrix and multiplied by scaleMatrix into fitMatrix,
 * which is what the base class uses. Changing the scale type re-applies the last view matrix.
 */
package com.soltevel.oldbooth.filters;

import static android.opengl.Matrix.*;

import android.graphics.Bitmap;

public abstract class BitmapFilter extends GlFilter {
	
	private Bitmap bitmap;
	private ScaleType scaleType;
	private float[] inputMatrix, scaleMatrix, fitMatrix;
	
	public BitmapFilter(Bitmap bitmap) {
		this(bitmap, ScaleType.CENTER_INSIDE);
	}
	
	public BitmapFilter(Bitmap bitmap, ScaleType scaleType) {
		inputMatrix = new float[16];
		setIdentityM(inputMatrix, 0);
		scaleMatrix = new float[16];
		setIdentityM(scaleMatrix, 0);
		fitMatrix = new float[16];
		setIdentityM(fitMatrix, 0);
		this.bitmap = bitmap;
		setScaleType(scaleType);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public int getWidth() {
		return getBitmap().getWidth();
	}
	
	public int getHeight() {
		return getBitmap().getHeight();
	}
	
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		// revert to identity matrix
		setIdentityM(scaleMatrix, 0);
		
		switch (scaleType) {
		case CENTER_INSIDE:
			break;
		case FIT_CENTER:
			// FIT_CENTER shrinks the shorter side relative to the longer one: 400x200 scales x by
			// 1 and y by 0.5. CENTER_INSIDE keeps the identity.
			float w = bitmap.getWidth(), h = bitmap.getHeight();
			float side = Math.max(w, h);
			scaleM(scaleMatrix, 0, w / side, h / side, 1);
			break;
		}
		
		setViewMatrix(inputMatrix);
	}
	
	@Override
	public void setViewMatrix(float[] viewMatrix) {
		inputMatrix = viewMatrix;
		// fitMatrix = input times scale, so the aspect scale acts on vertices before the caller's
		// view transform.
		multiplyMM(fitMatrix, 0, inputMatrix, 0, scaleMatrix, 0);
		super.setViewMatrix(fitMatrix);
	}

}
