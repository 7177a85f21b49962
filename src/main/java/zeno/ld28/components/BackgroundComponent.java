package zeno.ld28.components;

import com.artemis.Component;

/**
 * A Component to mark an Entity as a background.
 * Intended to be used with the BackgroundRenderSystem.
 *
 */
public class BackgroundComponent extends Component {
}
