package zeno.ld28.components;

import com.artemis.Component;

/**
 * a flicker component on an entity means to make it sorta flicker.
 */
public class FlickerComponent extends Component {
}
