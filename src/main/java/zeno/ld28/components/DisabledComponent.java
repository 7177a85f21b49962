package zeno.ld28.components;

import com.artemis.Component;

/**
 * a disabled component on an entity means don't run any systems
 * on it whatsoever
 *
 */
public class DisabledComponent extends Component {
}
