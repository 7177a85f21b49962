package zeno.ld28.components;

import com.artemis.Component;

public class ObstacleComponent extends Component {
  // this is a marker component
  // it implies that the entity it's placed on should block movement
  // by other entities.
  // this should not be placed on an entity that can itself move!
}
