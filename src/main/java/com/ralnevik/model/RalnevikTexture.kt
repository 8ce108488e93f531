package com.ralnevik.model

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Holds a libGDX background texture, a filter texture and a mask region together.
 */
data class RalnevikTexture(
        val background: Texture,
        val filter: Texture,
        val mask: TextureRegion
)
