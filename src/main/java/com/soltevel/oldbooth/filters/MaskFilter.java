/*
 * Draws a bitmap as a full-screen textured quad with alpha, exposure and contrast uniforms. Shader
 * sources are read from raw resources in the constructor, but all GL work waits for prepare.
 * Prepare builds the program, looks up uniform and attribute locations, creates vertex buffers and
 * uploads the texture. It must run with a current GL context before draw. Each draw binds the
 * program and sets the uniforms, including mvp from the base classes. It then draws two triangles
 * and disables the attributes again.
 */
package com.soltevel.oldbooth.filters;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.graphics.GlTexture;
import com.soltevel.oldbooth.graphics.ShaderProgram;
import com.soltevel.oldbooth.helpers.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MaskFilter extends BitmapFilter {

	private static final String TAG = MaskFilter.class.getSimpleName();
	/**
	 * Two triangles covering clip space from -1 to +1, as x,y pairs.
	 */
	private static final float[] VERTEX_COORDS = new float[] {
		-1f, +1f, -1f, -1f, +1f, -1f,
		+1f, -1f, +1f, +1f, -1f, +1f,
	};
	/**
	 * One u,v pair per vertex above, with v running opposite to y, so v of 0 pairs with y of +1.
	 */
	private static final float[] TEXTURE_COORDS = new float[] {
		0f, 0f, 0f, 1f, 1f, 1f,
		1f, 1f, 1f, 0f, 0f, 0f,
	};

	private ShaderProgram program;

	private int mvpLocation;
	private int alphaLocation, exposureLocation, contrastLocation;
	private int textureLocation;
	private int positionLocation, uvLocation;
	private float alpha, exposure, contrast;
	private String vertexShader, fragmentShader;
	
	private Buffer vertexBuffer, uvBuffer;
	private GlTexture texture;
	private int textureUnit;
	
	private static String readShader(Context context, int resourceId) {
		String result;
		try {
			InputStream input = context.getResources().openRawResource(resourceId);
			result = StreamUtils.readText(input);
		} catch (IOException e) {
			Log.e(TAG, "Failed to load shader code", e);
			result = null;
		}
		return result;
	}
	
	private static Buffer toFloatBuffer(float[] coords) {
		// Direct buffer in native order sized at 4 bytes per float: 12 floats times 32 bits over 8
		// gives 48 bytes. It is rewound so reads start at index 0.
		return ByteBuffer.allocateDirect(coords.length * Float.SIZE / Byte.SIZE)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer()
				.put(coords)
				.rewind();
	}

	public MaskFilter(Context context, Bitmap bitmap, int texUnit) {
		super(bitmap);
		vertexShader = readShader(context, R.raw.shader_vertex_mask_filter);
		fragmentShader = readShader(context, R.raw.shader_fragment_mask_filter);
		textureUnit = texUnit;
		setAlpha(1f);
		setExposure(0f);
		setContrast(1f);
	}
	
	private void initProgram() {
		// Releases any earlier program so a repeated prepare does not leave the old one allocated.
		if (program != null)
			program.release();
		program = new ShaderProgram(vertexShader, fragmentShader);
		fetchUniforms();
		fetchAttributes();
	}
	
	private void fetchUniforms() {
		int p = program.getProgramId();
		mvpLocation = glGetUniformLocation(p, "MVP");
		alphaLocation = glGetUniformLocation(p, "alpha");
		exposureLocation = glGetUniformLocation(p, "exposure");
		contrastLocation = glGetUniformLocation(p, "contrast");
		textureLocation = glGetUniformLocation(p, "texture");
	}
	
	private void fetchAttributes() {
		int p = program.getProgramId();
		positionLocation = glGetAttribLocation(p, "inPosition");
		uvLocation = glGetAttribLocation(p, "inUV");
	}
	
	private void createBuffers() {
		vertexBuffer = toFloatBuffer(VERTEX_COORDS);
		uvBuffer = toFloatBuffer(TEXTURE_COORDS);
	}

	private void uploadTexture() {
		// The filter's unit is made active before the GlTexture is created, and any earlier
		// texture is released first.
		glActiveTexture(GL_TEXTURE0 + textureUnit);
		if (texture != null)
			texture.release();
		texture = new GlTexture(getBitmap());
	}

	@Override
	public void prepare() {
		initProgram();
		createBuffers();
		uploadTexture();
	}
	
	@Override
	public void draw() {
		glUseProgram(program.getProgramId());
		enableAttribs();
		setUniforms();
		setVertexPointers();
		// 12 floats read as x,y pairs give 6 vertices.
		int vertexCount = VERTEX_COORDS.length / 2;
		glDrawArrays(GL_TRIANGLES, 0, vertexCount);
		disableAttribs();
	}

	private void setUniforms() {
		glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0);
		glUniform1f(alphaLocation, alpha);
		glUniform1f(exposureLocation, exposure);
		glUniform1f(contrastLocation, contrast);
		// The sampler uniform receives the unit index, not the texture id, so the unit must match
		// the one bound just above.
		glActiveTexture(GL_TEXTURE0 + textureUnit);
		glBindTexture(GL_TEXTURE_2D, texture.getTextureId());
		glUniform1i(textureLocation, textureUnit);
	}
	
	private void setVertexPointers() {
		// Rewound before each pointer call so GL reads the client-side arrays from their first
		// element.
		vertexBuffer.rewind();
		glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, vertexBuffer);
		uvBuffer.rewind();
		glVertexAttribPointer(uvLocation, 2, GL_FLOAT, false, 0, uvBuffer);
	}

	private void enableAttribs() {
		glEnableVertexAttribArray(positionLocation);
		glEnableVertexAttribArray(uvLocation);
	}

	private void disableAttribs() {
		glDisableVertexAttribArray(positionLocation);
		glDisableVertexAttribArray(uvLocation);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}
	
	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

}
