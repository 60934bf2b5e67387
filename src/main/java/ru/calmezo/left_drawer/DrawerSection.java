package ru.calmezo.left_drawer;

/**
 * One row of the left drawer: section type, title and icon.
 */
public class DrawerSection {

	private int type;
	private String name;
	private int iconId;

	public DrawerSection(int type, String name, int iconId) {
		this.type = type;
		this.name = name;
		this.iconId = iconId;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}
}
