package com.belleria.war2victory.data.net.model;

public class DeleteCollectionProtocol {
	private int coordX;
	private int coordY;

	public void setCoordinate(int coordX, int coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}
}
