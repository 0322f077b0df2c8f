package jp.co.jalrilia.player.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The round button that shows and hides the related movies of a row.
 */
public class RelationButton extends Button {
	private LinearLayout relation;

	public RelationButton(Context context) {
		super(context);
	}

	public LinearLayout getRelation() {
		return relation;
	}
	public void setRelation(LinearLayout relation) {
		this.relation = relation;
	}
}
