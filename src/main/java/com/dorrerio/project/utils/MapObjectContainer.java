package com.dorrerio.project.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The station map's pins in the order they were added.
 */
public class MapObjectContainer {

	private final List<MapObjectModel> objects = new ArrayList<MapObjectModel>();

	public void addObject(MapObjectModel object) {
		objects.add(object);
	}

	public void removeAllObject() {
		objects.clear();
	}

	public int size() {
		return objects.size();
	}

	public MapObjectModel getObject(int index) {
		// Throws IndexOutOfBoundsException outside 0..size()-1.
		return objects.get(index);
	}

	/**
	 * null when no pin has this id.
	 */
	public MapObjectModel getObjectById(int id) {
		// Linear scan; with duplicate ids the first one added wins.
		for (MapObjectModel object : objects) {
			if (object.getId() == id) {
				return object;
			}
		}
		return null;
	}
}
