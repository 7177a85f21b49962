package zeno.ld28.components;

import com.artemis.Component;

/**
 * a marker component that flags an entity as an explosion
 *
 */
public class ExplosionComponent extends Component {
}
