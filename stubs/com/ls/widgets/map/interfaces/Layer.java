// Stand-in for the offline tile map widget (mAppWidget): a layer of map objects, drawn in the order added.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.model.MapObject;

public interface Layer {
	void addMapObject(MapObject object);

	void clearAll();

	void setVisible(boolean visible);
}
