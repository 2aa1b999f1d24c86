// Stand-in for kankan wheel's AbstractWheelTextAdapter (the variant with selected/unselected text size and color): text items from an item layout, keeping the text views it made.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Nothing checks the index range here, unlike kankan's AbstractWheelTextAdapter, which gives null
 * for an index outside the items.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    private final int selColor;
    private final int unSelColor;
    private final ArrayList<View> arrayList = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxsize, int minsize, int selColor, int unSelColor) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        this.selColor = selColor;
        this.unSelColor = unSelColor;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
        if (!arrayList.contains(textView)) {
            arrayList.add(textView);
        }
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        textView.setTextColor(index == currentIndex ? selColor : unSelColor);
        return convertView;
    }
}
