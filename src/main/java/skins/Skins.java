package skins;

/**
 * Anchor for the skin resources (boards, pieces, dialog backdrops, cursors): SkinLoader reads
 * them through Skins.class.getResourceAsStream, so they live beside this class.
 */
public final class Skins {

	private Skins() {
	}
}
