package zeno.ld28;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.mockito.stubbing.Answer;

import zeno.ld28.components.BoxComponent;
import zeno.ld28.components.ControlComponent;
import zeno.ld28.components.CountdownComponent;
import zeno.ld28.components.PickupComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.screens.GameScreen;
import zeno.ld28.utils.MapGrid;

/**
 * Runs the game's own GameScreen headless: a HeadlessApplication for files, a mocked GL20 on which
 * SpriteBatch and ShapeRenderer build, the keys that a test holds down, and mocked sounds that
 * record their plays.
 */
public class GameHarness {
    static final float FRAME = 1 / 60f;
    static final Set<Integer> held = new HashSet<Integer>();
    /** The names of the sounds that played since the game started. */
    static final Set<String> played = new HashSet<String>();
    /** What MathUtils.randomBoolean compares with its chance; NaN lets the seeded generator answer. */
    static float chance = Float.NaN;

    static {
        new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> status = invocation -> {
            int name = invocation.getArgument(1);
            boolean count = name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS;
            ((IntBuffer) invocation.getArgument(2)).put(0, count ? 0 : 1);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
        when(graphics.getGL20()).thenReturn(gl);
        when(graphics.getWidth()).thenReturn(1024);
        when(graphics.getHeight()).thenReturn(640);
        Gdx.graphics = graphics;
        Input input = mock(Input.class, withSettings().stubOnly());
        when(input.isKeyPressed(anyInt())).thenAnswer(invocation -> held.contains(invocation.getArgument(0)));
        Gdx.input = input;
        Audio audio = mock(Audio.class);
        when(audio.newSound(any())).thenAnswer(invocation -> {
            String name = ((FileHandle) invocation.getArgument(0)).name();
            return mock(Sound.class, withSettings().stubOnly().defaultAnswer(play -> {
                played.add(name);
                return 0L;
            }));
        });
        Gdx.audio = audio;
        MathUtils.random = new RandomXS128() {
            @Override
            public float nextFloat() {
                return Float.isNaN(chance) ? super.nextFloat() : chance;
            }
        };
    }

    GameScreen screen;
    World world;

    /** A new game; with chance 1 the board holds no dirt or barrels, only walls. */
    GameHarness(float chance) {
        GameHarness.chance = chance;
        held.clear();
        screen = new GameScreen(new YOGOGame());
        world = MapGrid.getEntity(0, 0).getWorld();
        played.clear();
        frame();
    }

    void frame() {
        screen.render(FRAME);
    }

    void run(float seconds) {
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            frame();
        }
    }

    /** Holds the keys for one frame, then lets the steps they start finish. */
    void step(Integer... keys) {
        for (Integer key : keys) {
            held.add(key);
        }
        frame();
        held.clear();
        run(0.3f);
    }

    /** The living player whose up key is the given one (W for player 1, UP for player 2). */
    Entity player(int upKey) {
        ImmutableBag<Entity> players = world.getManager(GroupManager.class).getEntities("player");
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getComponent(ControlComponent.class).getUp() == upKey) {
                return players.get(i);
            }
        }
        return null;
    }

    /** Puts a new entity on a cell of the board, as the game's builders do. */
    static void put(int row, int column, Entity entity) {
        MapGrid.deleteEntity(row, column);
        MapGrid.setEntity(row, column, entity);
    }

    static String cell(Entity entity) {
        PositionComponent position = entity.getComponent(PositionComponent.class);
        return position.row() + "," + position.column();
    }

    static String kind(int row, int column) {
        if (MapGrid.hasComponent(row, column, PickupComponent.class)) {
            return "pickup";
        } else if (!MapGrid.hasObstacle(row, column)) {
            return "empty";
        } else if (!MapGrid.hasDamageable(row, column)) {
            return "wall";
        } else if (MapGrid.hasComponent(row, column, CountdownComponent.class)) {
            return "bomb";
        }
        return MapGrid.hasComponent(row, column, BoxComponent.class) ? "barrel" : "dirt";
    }

    /** The blast tile on a cell, or null. */
    Entity blast(int row, int column) {
        ImmutableBag<Entity> blasts = world.getManager(GroupManager.class).getEntities("explosion");
        for (int i = 0; i < blasts.size(); i++) {
            if (cell(blasts.get(i)).equals(row + "," + column)) {
                return blasts.get(i);
            }
        }
        return null;
    }

    boolean has(Entity entity, Class<? extends Component> type) {
        return world.getMapper(type).has(entity);
    }

    static boolean played(String sound) {
        return played.contains(sound);
    }
}
