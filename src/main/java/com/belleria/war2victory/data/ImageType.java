package com.belleria.war2victory.data;

/**
 * Kind of image: the folder it is kept in under "image", and whether it is drawn per screen size
 * (then it sits in a folder named by ScreenSize.getResolutionName).
 */
public enum ImageType {
	alliancetech("alliancetech", false),
	anim("anim", true),
	area("area", true),
	army("army", false),
	badget("badget", false),
	battlefield("battlefield", true),
	bossbuff("bossbuff", false),
	buff("buff", false),
	building("building", true),
	campaign("campaign", false),
	cimelia("cimelia", false),
	cityicon("cityicon", false),
	head("head", false),
	intelligence("intelligence", false),
	legionbuilding("legionbuilding", true),
	map("map", true),
	maptile("maptile", true),
	nuclear("nuclear", false),
	officer("officer", false),
	other("other", false),
	payicon("payicon", false),
	position("position", false),
	rank("rank", false),
	skill("skill", false),
	stratagem("stratagem", false),
	tech("tech", false),
	ui_building("ui_building", false),
	uiarmy("uiarmy", false),
	uitech("uitech", false),
	vip("vip", false);

	private final String folder;
	private final boolean resolutionDependent;

	private ImageType(String folder, boolean resolutionDependent) {
		this.folder = folder;
		this.resolutionDependent = resolutionDependent;
	}

	public String getFolder() {
		return folder;
	}

	public boolean isResolutionDependent() {
		return resolutionDependent;
	}
}
