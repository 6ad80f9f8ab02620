/*
 * Frame buffer whose color texture uses nearest filtering both ways, so when SessionRenderer
 * stretches the buffer over the window, as on mobile where it is sized from raw dimensions, texels
 * stay hard-edged instead of blending.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

class SessionFrameBuffer extends FrameBuffer
{
	final SessionRenderer renderer;

	SessionFrameBuffer(SessionRenderer sessionRenderer, Format format, int width, int height,
		boolean hasDepth)
	{
		super(format, width, height, hasDepth);
		renderer = sessionRenderer;
	}

	@Override
	protected Texture createTexture(FrameBufferTextureAttachmentSpec attachmentSpec)
	{
		Texture texture = super.createTexture(attachmentSpec);
		texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		return texture;
	}
}
