package com.selvobex.chess.app;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Formát souboru s uloženými hrami.
 */
public interface GameFormat {

	/** Přečte soubor ve formátu a vrátí popisy jeho stavů */
	public List read(File inputFile, Settings2 settings) throws MoveParseException, IOException;

	/**
	 * Uloží hru do souboru v tomto formátu.
	 */
	public void write(File outputFile, Settings2 settings, GameRecord gameState, int rotationIndex) throws IOException;

	/**
	 * Vrátí, zda lze daný soubor v tomto formátu přečíst.
	 */
	public boolean canRead(File inputFile);

	/** Vrátí název souborového formátu. */
	public String getFormatName();

	/** Returns the file name extension of the format, without the dot. */
	public String getExtension();

}
