/*
 * A composite filter that forwards prepare, draw and each matrix setter to its filters in list
 * order. The members therefore render one after another with the same matrices. The list is stored
 * as passed, so later changes to it affect the chain.
 */
package com.soltevel.oldbooth.filters;

import java.util.Arrays;
import java.util.List;

public class FilterChain extends GlFilter {

	private List<GlFilter> filters;
	
	public FilterChain(GlFilter... filters) {
		this(Arrays.asList(filters));
	}
	
	public FilterChain(List<GlFilter> filters) {
		this.filters = filters;
	}
	
	@Override
	public void prepare() {
		for (GlFilter filter : filters) {
			filter.prepare();
		}
	}

	@Override
	public void draw() {
		for (GlFilter filter : filters) {
			filter.draw();
		}
	}

	@Override
	public void setModelMatrix(float[] modelMatrix) {
		// Also stored on the chain itself so its own mvp stays consistent, though all drawing is
		// done by the members.
		super.setModelMatrix(modelMatrix);
		for (GlFilter filter : filters) {
			filter.setModelMatrix(modelMatrix);
		}
	}
	
	@Override
	public void setViewMatrix(float[] viewMatrix) {
		super.setViewMatrix(viewMatrix);
		for (GlFilter filter : filters) {
			filter.setViewMatrix(viewMatrix);
		}
	}
	
	@Override
	public void setProjectionMatrix(float[] projMatrix) {
		super.setProjectionMatrix(projMatrix);
		for (GlFilter filter : filters) {
			filter.setProjectionMatrix(projMatrix);
		}
	}

}
