/*
 * Holds the level's static cell-to-entity table and answers component queries on one cell. init
 * must run before any other method. Indexes are unchecked, so an out-of-range row or column throws
 * ArrayIndexOutOfBoundsException.
 */
package zeno.ld28.utils;

import com.artemis.Component;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;

import zeno.ld28.components.DamageComponent;
import zeno.ld28.components.ObstacleComponent;

public class MapGrid {

    static Entity[][] grid;
    static World world;

    public static void init(Entity[][] grid, World world) {
        MapGrid.grid = grid;
        MapGrid.world = world;
    }

    /**
     * Mapper-taking overloads let a caller reuse a mapper instead of looking one up per call.
     */
    public static boolean hasObstacle(int row, int column, ComponentMapper<ObstacleComponent> mapper) {
        return mapper.has(grid[row][column]);
    }

    public static boolean hasObstacle(int row, int column) {
        return hasComponent(row, column, ObstacleComponent.class);
    }

    /**
     * Looks up the mapper on every call.
     */
    public static boolean hasComponent(int row, int column, Class<? extends Component> componentClass) {
        ComponentMapper<? extends Component> mapper = world.getMapper(componentClass);
        return mapper.has(grid[row][column]);
    }

    public static boolean hasDamageable(int row, int column) {
        return hasComponent(row,column,DamageComponent.class);
    }

    public static Entity getEntity(int row, int column) {
        return grid[row][column];
    }

    public static void applyDamage(int row, int column, float amount, ComponentMapper<DamageComponent> mapper) {
        if (mapper.has(grid[row][column])) {
            mapper.get(grid[row][column]).addDamage(amount);
        }
    }

    /**
     * Cells without a DamageComponent are left unchanged.
     */
    public static void applyDamage(int row, int column, float amount) {
        ComponentMapper<DamageComponent> mapper = world.getMapper(DamageComponent.class);
        if (mapper.has(grid[row][column])) {
            grid[row][column].getComponent(DamageComponent.class).addDamage(amount);
        }
    }

    /**
     * The grid keeps the deleted reference, so callers follow this with setEntity.
     */
    public static void deleteEntity(int row, int column) {
        grid[row][column].deleteFromWorld();
    }

    public static void setEntity(int row, int column, Entity entity) {
        grid[row][column] = entity;
    }
}
