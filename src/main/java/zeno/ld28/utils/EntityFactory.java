/*
 * Builds the game's entities as Artemis entities, chaining small helpers that each add one
 * component and return the same entity so calls can nest. init must run before any maker, because
 * make() calls world.createEntity; setupLevel then generates the grid and spawns two players.
 * Makers keep MapGrid in step: when a cell's occupant is destroyed, expires or is collected, it is
 * deleted and replaced by an empty entity holding only a position, so grid cells are refilled
 * rather than left null. Bomb and barrel callbacks spread explosions through MapGrid queries, and
 * dirt callbacks can spawn pickups.
 */
package zeno.ld28.utils;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;
import java.util.Map;

import zeno.ld28.components.AttackCooldownComponent;
import zeno.ld28.components.BackgroundComponent;
import zeno.ld28.components.BombCooldownComponent;
import zeno.ld28.components.BoxComponent;
import zeno.ld28.components.CarryBombComponent;
import zeno.ld28.components.ControlComponent;
import zeno.ld28.components.CountdownComponent;
import zeno.ld28.components.DamageComponent;
import zeno.ld28.components.DisabledComponent;
import zeno.ld28.components.FacingComponent;
import zeno.ld28.components.FlickerComponent;
import zeno.ld28.components.MovementComponent;
import zeno.ld28.components.ObstacleComponent;
import zeno.ld28.components.PickupComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteAnimationComponent;
import zeno.ld28.components.SpriteComponent;
import zeno.ld28.screens.GameScreen;

public class EntityFactory {

    /**
     * Countdown length for a pickup; it starts flickering in its last quarter, which is 2.5 when
     * this is 10.
     */
    private static final float PICKUP_TIME = 10.0f;
    private static final float EXPLOSION_TIME = 1.0f;
    /**
     * Cells an explosion can travel in each direction beyond its centre cell.
     */
    private static final int EXPLOSION_RANGE = 5;
    /**
     * Set by init; every maker depends on it through make().
     */
    static World world;

    /**
     * These sounds load during class initialization, so Gdx.audio and Gdx.files must be ready
     * before the class is first used.
     */
    static Sound explodeSound = Gdx.audio.newSound(Gdx.files.internal("data/explosion.wav"));
    static Sound deadSound = Gdx.audio.newSound(Gdx.files.internal("data/dead.wav"));
    static Sound pickupSound = Gdx.audio.newSound(Gdx.files.internal("data/pickup.wav"));
    /**
     * One shared instance is added to every flickering entity, and removing it by instance relies
     * on that sharing.
     */
    static FlickerComponent flickerComponent = new FlickerComponent();
    /**
     * Each image file is loaded once, and every entity drawn from it shares its Texture.
     */
    static Map<String,Texture> textures = new HashMap<String, Texture>();

    public static void init(World world) {
        EntityFactory.world = world;
    }

    /**
     * The second player starts at the far corner just inside the border wall.
     */
    public static void setupLevel() {
        // The grid must exist first, because makePlayer rewrites the spawn cells through MapGrid.
        makeMapGrid(GameScreen.WIDTH, GameScreen.HEIGHT);
        makePlayer(1,1,"",Color.YELLOW,false);
        makePlayer(GameScreen.HEIGHT - 2,GameScreen.WIDTH - 2,"_p2", Color.BLUE,false);
    }

    /**
     * Places a bomb in the grid cell, replacing its occupant; when its countdown of 2 ends it
     * explodes in a cross and the cell becomes empty, while damage before then only shows one
     * explosion at its own cell.
     */
    public static void makeBomb(final int row, final int column) {
        final Entity entity = make();
        // position takes x then y, so the column is passed first.
        position(entity, column, row);
        box(entity, 1, 1, Color.RED);
        sprite(entity, 1, 1, "data/bomb_front.png");
        Map<String,TextureRegion[]> anims = new HashMap<String, TextureRegion[]>();
        // The flashing sheet is cut into 8 by 8 frames from its first row.
        addAnimation(anims, "explode", "data/bomb_flashing.png", 8, 8);
        animate(entity, anims, 10, "explode");
        obstacle(entity);
        countdown(entity, 2f, new CountdownComponent.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                // The blast spreads before the cell is cleared, so the centre damage in
                // makeExplosionFrom still finds the bomb in the grid.
                makeExplosionFrom(row, column);
                MapGrid.deleteEntity(row, column);
                MapGrid.setEntity(row, column, add(position(make(), column, row)));
            }

            @Override
            public void onTick(float timeLeft) {
            }
        });
        damage(entity, new DamageComponent.OnDestroyListener() {
            @Override
            public void onDestroy() {
                makeExplosion(row, column);
            }
        });
        // Deleting the old occupant before storing the bomb keeps one live entity per cell.
        MapGrid.deleteEntity(row,column);
        MapGrid.setEntity(row,column,entity);
        add(entity);
    }

    /**
     * The barrel is not written into MapGrid here; the caller stores the returned entity.
     */
    public static Entity makeBarrel(final int row, final int column) {
        final Entity entity = make();
        position(entity, column, row);
        box(entity, 1,1, Color.RED);
        sprite(entity, 1,1,"data/barrel.png");
        obstacle(entity);
        damage(entity, new DamageComponent.OnDestroyListener() {
            @Override
            public void onDestroy() {
                // The cell is emptied before the blast spreads, so the centre damage in
                // makeExplosionFrom lands on the empty entity and not on this barrel again.
                MapGrid.deleteEntity(row,column);
                MapGrid.setEntity(row,column,add(position(make(), column, row)));
                makeExplosionFrom(row, column);
            }
        });
        add(entity);
        return entity;
    }

    /**
     * Turns a cell into a bomb pickup with no obstacle, so blast arms pass over it; it lasts
     * PICKUP_TIME, flickers near the end, and reverts to an empty cell when it expires or is
     * collected.
     */
    public static void makePickup(final int row, final int column) {
        // The cell is first cleared to an empty entity, which is then deleted again when the
        // pickup takes the cell at the end.
        MapGrid.deleteEntity(row, column);
        MapGrid.setEntity(row,column,add(position(make(),column,row)));
        final Entity ent = make();
        position(ent, column, row);
        sprite(ent, 1, 1, "data/bomb_icon.png");
        countdown(ent, PICKUP_TIME, new CountdownComponent.CountdownListener() {
            @Override
            public void onTick(float timeLeft) {
                // With PICKUP_TIME 10 the flicker starts once 2.5 or less remains; it reads the
                // grid cell, which holds the pickup until it is replaced.
                if (timeLeft <= PICKUP_TIME / 4) {
                    MapGrid.getEntity(row,column).addComponent(flickerComponent);
                    MapGrid.getEntity(row,column).changedInWorld();
                }
            }

            @Override
            public void onCountdownFinished() {

                MapGrid.deleteEntity(row,column);
                MapGrid.setEntity(row, column, add(position(make(), column, row)));

            }
        });
        pickup(ent, new PickupComponent.OnPickupListener() {
            @Override
            public void pickup(Entity entity) {
                // Only entities with a CarryBombComponent can collect, and one already holding a
                // bomb leaves the pickup in place.
                if (entity.getComponent(CarryBombComponent.class) != null) {
                    if (!entity.getComponent(CarryBombComponent.class).hasBomb()) {
                        pickupSound.play();
                        entity.getComponent(CarryBombComponent.class).setHasBomb(true);
                        MapGrid.deleteEntity(row,column);
                        MapGrid.setEntity(row,column,add(position(make(),column,row)));
                    }
                }
            }
        });
        add(ent);
        MapGrid.deleteEntity(row,column);
        MapGrid.setEntity(row,column,ent);
    }

    private static Entity pickup(Entity ent, PickupComponent.OnPickupListener onPickupListener) {
        ent.addComponent(new PickupComponent(onPickupListener));
        return ent;
    }

    /**
     * Creates one short-lived blast visual tagged "explosion" in the GroupManager; it is not
     * written into MapGrid and removes itself after EXPLOSION_TIME.
     */
    public static void makeExplosion(final int row, final int column) {
        final Entity entity = make();
        final GroupManager manager = world.getManager(GroupManager.class);
        manager.add(entity, "explosion");
        position(entity, column,row);
        sprite(entity, 1, 1, "data/explosion.png");
        countdown(entity, EXPLOSION_TIME, new CountdownComponent.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                manager.remove(entity,"explosion");
                entity.deleteFromWorld();
            }

            @Override
            public void onTick(float timeLeft) {
                // With EXPLOSION_TIME 1.0, flicker starts once less than 0.5 remains.
                if (timeLeft < EXPLOSION_TIME / 2) {
                    entity.addComponent(flickerComponent);
                    entity.changedInWorld();
                }
            }
        });
        add(entity);
    }

    public static Entity countdown(Entity e, float time, CountdownComponent.CountdownListener l) {
        e.addComponent(new CountdownComponent(time, l));
        return e;
    }

    /**
     * Fills a rows by columns grid: border cells and interior cells with even row and even column
     * become walls, the rest get random dirt, barrels or empty cells, and a 2 by 2 background
     * sprite is laid at each even, even cell so each tiles a 2 by 2 block.
     */
    public static void makeMapGrid(int rows, int columns) {
        Entity[][] grid = new Entity[rows][columns];
        for(int row = 0; row < rows; ++row)
        {
            for(int col = 0; col < columns; ++col)
            {
                if (row % 2 == 0 && col % 2 == 0) {
                    Entity ent = make();
                    sprite(ent, 2, 2, "data/big_dark_background.png");
                    background(ent);
                    position(ent, col, row);
                    add(ent);
                }
                // For example in a 5 by 5 grid rows 0 and 4 and columns 0 and 4 are walls, and
                // cell (2,2) is an interior pillar.
                if (row == 0 || row == rows - 1 || col == 0 || col == columns - 1) {
                   grid[row][col] = makeWall(row, col);
                } else if (row % 2 == 0 && col % 2 == 0 && row + 1 < rows && col + 1 < columns) {
                    grid[row][col] = makeWall(row, col);
                } else if (MathUtils.randomBoolean(0.3f)) {
                    grid[row][col] = makeDirt(row,col);
                } else if (MathUtils.randomBoolean(0.2f)) {
                    grid[row][col] = makeBarrel(row, col);
                } else {
                    // An empty cell is an entity with only a position, so hasObstacle and
                    // hasDamageable return false for it instead of failing on null.
                    grid[row][col] = add(position(make(), col, row));
                }
            }
        }
        // MapGrid is set up only after the loop, so the makers used above must not touch MapGrid
        // while they run.
        MapGrid.init(grid, world);
    }

    private static Entity background(Entity ent) {
        ent.addComponent(new BackgroundComponent());
        return ent;
    }

    /**
     * Dirt blocks movement and blasts; when destroyed its cell becomes empty, and with a 20%
     * chance a pickup appears there.
     */
    public static Entity makeDirt(final int row, final int column) {
        Entity ent = make();
        obstacle(ent);
        position(ent, column, row);
        damage(ent, new DamageComponent.OnDestroyListener() {
            @Override
            public void onDestroy() {
                MapGrid.deleteEntity(row, column);
                MapGrid.setEntity(row,column,add(position(make(), column, row)));
                if (MathUtils.randomBoolean(0.2f)) {
                    makePickup(row, column);
                }
            }
        });
        sprite(ent, 1, 1, "data/dirt_blocks.png");
        add(ent);
        return ent;
    }

    /**
     * Every damageable entity gets the same first argument 1 along with its own destroy callback.
     */
    private static Entity damage(Entity ent, DamageComponent.OnDestroyListener onDestroyListener) {
        ent.addComponent(new DamageComponent(1, onDestroyListener));
        return ent;
    }

    /**
     * Walls are obstacles without a DamageComponent, so blast arms stop before them and never
     * destroy them.
     */
    public static Entity makeWall(int row, int column) {
        Entity ent = make();
        obstacle(ent);
        position(ent, column, row);
        sprite(ent, 1, 1, "data/rockshadow.png");
        add(ent);
        return ent;
    }

    private static Entity obstacle(Entity ent) {
        ent.addComponent(new ObstacleComponent());
        return ent;
    }

    /**
     * Spawns a player over an emptied cell; the player itself is not stored in MapGrid. With
     * invuln set it cannot take damage for 2 and flickers meanwhile, which is how respawns start.
     */
    public static void makePlayer(final int row, final int column, final String playerString, final Color color, final boolean invuln) {
        final GroupManager manager = world.getManager(GroupManager.class);
        MapGrid.deleteEntity(row,column);
        MapGrid.setEntity(row,column,add(position(make(),column,row)));

        final Entity entity = make();
        final DamageComponent.OnDestroyListener onDestroyListener = new DamageComponent.OnDestroyListener() {
            @Override
            public void onDestroy() {
                // On death the player flickers, leaves the "player" group and loses damage,
                // control and movement, so it cannot be hit again or act during the 0.1 delay.
                deadSound.play();
                entity.addComponent(flickerComponent);
                manager.remove(entity, "player");
                entity.removeComponent(DamageComponent.class);
                entity.removeComponent(ControlComponent.class);
                entity.removeComponent(MovementComponent.class);
                countdown(entity, 0.1f, new CountdownComponent.CountdownListener() {
                    @Override
                    public void onTick(float timeLeft) {

                    }

                    @Override
                    public void onCountdownFinished() {
                        ComponentMapper<CarryBombComponent> bombMapper = world.getMapper(CarryBombComponent.class);
                        ComponentMapper<PositionComponent> positionMapper = world.getMapper(PositionComponent.class);
                        CarryBombComponent bomb = bombMapper.get(entity);
                        // Every player gets a CarryBombComponent when spawned, so this lookup
                        // finds one.
                        if (bomb.hasBomb()) {
                            // Drop bomb
                            PositionComponent positionComponent = positionMapper.get(entity);
                            // A carried bomb is dropped as a pickup at the cell where the player
                            // died, not the spawn cell.
                            makePickup(positionComponent.row(),positionComponent.column());
                        }
                        entity.deleteFromWorld();
                        // Respawn uses the original spawn cell captured by this call, with
                        // invulnerability on.
                        makePlayer(row,column,playerString,color,true);
                    }
                });
                // Tells the world the component set changed so systems re-evaluate the entity.
                entity.changedInWorld();
            }
        };
        // Player "_p2" uses the arrow keys, PERIOD to bomb and SLASH to attack; any other suffix
        // gets WASD, J and K.
        if (playerString.equals("_p2"))
         {
            control(entity, Keys.UP, Keys.DOWN, Keys.LEFT, Keys.RIGHT, Keys.PERIOD, Keys.SLASH);
        } else {
            control(entity, Keys.W, Keys.S, Keys.A, Keys.D, Keys.J, Keys.K);
        }
        if (invuln) {
            entity.addComponent(flickerComponent);
            countdown(entity, 2f, new CountdownComponent.CountdownListener() {
                @Override
                public void onTick(float timeLeft) {

                }
                @Override
                public void onCountdownFinished() {
                    // Ends invulnerability: the flicker and the finished countdown are removed
                    // before damage is attached.
                    entity.removeComponent(flickerComponent);
                    entity.removeComponent(DisabledComponent.class);
                    entity.removeComponent(CountdownComponent.class);
                    entity.changedInWorld();
                    // Damage is attached only now, so hits during the 2 window cannot kill the
                    // player.
                    damage(entity, onDestroyListener);
                }
            });
        } else {
            damage(entity,onDestroyListener);
        }
        // A 1 by 1 box in the player's colour with a sprite 1 wide and 2 tall.
        sprite(box(position(entity, column, row), 1, 1, color), 1, 2, "data/miner_front.png");
        // The first movement has duration 0, so the player stands still until a key queues a step.
        movement(entity, column, row, 0f);

        Map<String,TextureRegion[]> anims = new HashMap<String, TextureRegion[]>();
        // The suffix selects per-player sheets; frames are 8 by 16 except side mining, which is 16
        // by 16.
        addAnimation(anims, "walkup", "data/miner_back_walking"+playerString+".png", 8, 16);
        addAnimation(anims, "walkdown", "data/miner_front_walking_sprite"+playerString+".png", 8, 16);
        addAnimation(anims, "walkside", "data/miner_left_walking"+playerString+".png", 8, 16);
        addAnimation(anims, "idleside", "data/miner_left"+playerString+".png", 8, 16);
        addAnimation(anims, "idleup", "data/miner_back"+playerString+".png", 8, 16);
        addAnimation(anims, "idledown", "data/miner_front"+playerString+".png", 8, 16);
        addAnimation(anims,"mineside","data/miner_left_mining"+playerString+".png",16,16);
        addAnimation(anims,"minedown","data/miner_front_mining"+playerString+".png",8,16);
        addAnimation(anims,"mineup","data/miner_back_mining"+playerString+".png",8,16);
        // Must follow sprite, because animate links the SpriteComponent already on the entity.
        animate(entity, anims, 10, "idledown");
        // Each player starts already holding one bomb.
        carryBomb(entity);
        facing(entity);
        bombCooldown(entity,0.5f);
        attackCooldown(entity, 0.5f);
        manager.add(entity, "player");
        add(entity);
    }

    private static Entity bombCooldown(Entity ent , float cooldown) {
        ent.addComponent(new BombCooldownComponent(cooldown));
        return ent;
    }

    private static Entity facing(Entity ent) {
        ent.addComponent(new FacingComponent(FacingComponent.Facing.DOWN));
        return ent;
    }

    private static Entity attackCooldown(Entity ent, float cooldownTime) {
        ent.addComponent(new AttackCooldownComponent(cooldownTime));
        return ent;
    }

    private static Entity carryBomb(Entity ent) {
        ent.addComponent(new CarryBombComponent(true));
        return ent;
    }

    /**
     * Only the first row of the split sheet is kept; a 64 by 16 sheet cut into 8 by 16 gives 8
     * frames.
     */
    private static void addAnimation(Map<String,TextureRegion[]> map, String state, String filename, int frameWidth, int frameHeight) {
        map.put(state, TextureRegion.split(texture(filename),frameWidth,frameHeight)[0]);
    }

    /**
     * The SpriteComponent must already be on the entity, or the animation is linked to null.
     */
    private static Entity animate(Entity ent, Map<String,TextureRegion[]> animations, int fps, String defaultState) {
        SpriteAnimationComponent spriteAnimationComponent = new SpriteAnimationComponent(animations, fps);
        ent.addComponent(spriteAnimationComponent);
        spriteAnimationComponent.setSpriteComponent(ent.getComponent(SpriteComponent.class));
        spriteAnimationComponent.setState(defaultState);
        return ent;
    }

    private static Entity movement(Entity ent, float directionX, float directionY, float duration) {
        ent.addComponent(new MovementComponent(new Vector2(directionX, directionY), duration));
        return ent;
    }

    private static Entity sprite(Entity ent, float width, float height, String filename) {
        ent.addComponent(new SpriteComponent(width, height, new Sprite(texture(filename))));
        return ent;
    }

    /**
     * Textures are cached by the exact path string, so the same file written two ways loads twice.
     */
    private static Texture texture(String filename) {
        if (!textures.containsKey(filename)) {
            textures.put(filename, new Texture(Gdx.files.internal(filename)));
        }
        return textures.get(filename);
    }

    private static Entity box(Entity ent, float width, float height, Color color) {
        ent.addComponent(new BoxComponent(width, height, color));
        return ent;
    }

    /**
     * x is the column and y the row throughout this class.
     */
    private static Entity position(Entity ent, float x, float y) {
        ent.addComponent(new PositionComponent(new Vector2(x, y)));
        return ent;
    }

    private static Entity control(Entity ent, int up, int down, int left, int right, int bomb, int attack) {
        ent.addComponent(new ControlComponent(up, down, left, right, bomb, attack));
        return ent;
    }

    private static Entity make() {
        return world.createEntity();
    }

    /**
     * Returns the same entity so it can be nested inside MapGrid.setEntity.
     */
    private static Entity add(Entity entity) {
        entity.addToWorld();
        return entity;
    }

    /**
     * Shows a blast at the centre and damages its occupant, then runs four arms up to
     * EXPLOSION_RANGE cells; open cells get a blast visual, and the first obstacle ends the arm,
     * also getting a blast and damage only if it is damageable. For a bomb at (3,3) with dirt at
     * (5,3), the downward arm marks (4,3), then blasts and damages (5,3) and stops. Border walls
     * stop each arm before it leaves the grid.
     */
    private static void makeExplosionFrom(final int row, final int column) {
        makeExplosion(row,column);
        MapGrid.applyDamage(row, column, 2.0f);
        int rowForward = row + 1;
        while (rowForward <= row + EXPLOSION_RANGE) {
            if (!MapGrid.hasObstacle(rowForward, column)) {
                makeExplosion(rowForward,column);
                rowForward++;
            }else {
                if (MapGrid.hasDamageable(rowForward, column)) {
                    makeExplosion(rowForward, column);
                    MapGrid.applyDamage(rowForward, column, 2.0f);
                }
                break;
            }
        }
        int rowBack = row - 1;
        while (rowBack >= row - EXPLOSION_RANGE) {
            if (!MapGrid.hasObstacle(rowBack, column)) {
                makeExplosion(rowBack,column);
                rowBack--;
            }else {
                if (MapGrid.hasDamageable(rowBack, column)) {
                    makeExplosion(rowBack, column);
                    MapGrid.applyDamage(rowBack, column, 2.0f);
                }
                break;
            }
        }
        int colRight = column + 1;
        while (colRight <= column + EXPLOSION_RANGE) {
            if (!MapGrid.hasObstacle(row, colRight)) {
                makeExplosion(row,colRight);
                colRight++;
            } else {
                if (MapGrid.hasDamageable(row, colRight)) {
                    makeExplosion(row, colRight);
                    MapGrid.applyDamage(row, colRight, 2.0f);
                }
                break;
            }
        }
        int colLeft = column - 1;
        while (colLeft >= column - EXPLOSION_RANGE) {
            if (!MapGrid.hasObstacle(row, colLeft)) {
                makeExplosion(row,colLeft);
                colLeft--;
            }else {
                if (MapGrid.hasDamageable(row, colLeft)) {
                    makeExplosion(row, colLeft);
                    MapGrid.applyDamage(row, colLeft, 2.0f);
                }
                break;
            }
        }
        // One sound plays per blast, however many cells it reaches.
        explodeSound.play();
    }
}
