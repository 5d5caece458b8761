/*
 * Takes the title from the "title" argument, falling back to the class's simple name when reading
 * or casting it throws.
 */
package smo.edian.libs.base.fragment;

public class TitleFragment extends TestFragment {
	@Override
	public String getTitle() {
		String title = null;
		try {
			title = (String) getArguments().get("title");
		} catch (Exception e) {
			title = getClass().getSimpleName();
		}
		return title;
	}
}
