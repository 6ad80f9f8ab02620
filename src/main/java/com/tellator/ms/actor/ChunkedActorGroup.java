package com.tellator.ms.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.sort.ActorBuffer;
import com.tellator.sandcat.services.GameServices;

/**
 * Group that can split its children into square chunks. While a culling
 * area is set, only the actors overlapping it are drawn and only the actors
 * without flag 2 act. The child list is rebuilt and sorted at a configurable
 * interval.
 */
public class ChunkedActorGroup extends Group
{
    /**
     * Time accumulated since the last rebuild
     */
    private float accumulator;
    /**
     * Refresh interval
     */
    private float interval;
    /**
     * Store chunk references here for fast retrieval during drawing
     */
    private Array<Actor>[][] chunks;
    /**
     * Buffer array of actor chunk arrays to return on separate calls to
     * findChunks
     */
    private Array<Actor>[] chunkBuffer;
    /**
     * Last delta passed to act
     */
    private float delta;
    /**
     * Reciprocal to multiply to world coordinates to match with chunks
     */
    private float chunkScaleX;
    /**
     * Reciprocal to multiply to world coordinates to match with chunks
     */
    private float chunkScaleY;
    /**
     * Actors outside the chunks, tested for visibility one by one
     */
    private final Array<Actor> flag1Actors = new Array<>();
    /**
     * Actors without flag 2, which keep acting while a culling area is set
     */
    private final Array<Actor> flag2Actors = new Array<>();
    /**
     * Order applied to the children when they are rebuilt
     */
    private final ActorBuffer visibleBuffer = new ActorBuffer();
    /**
     * To temporarily store the actor references to restore after acting
     */
    private final Array<Actor> savedChildren = new Array<>();
    /**
     * Every actor added to this group
     */
    private final Array<Actor> plainActors = new Array<>();
    /**
     * Actors with flag 4, placed after the sorted children
     */
    private final Array<Actor> flag4Actors = new Array<>();

    @Override
    public void act(float delta)
    {
        // delta is stored for the drawing pass, which advances its refresh accumulator by the
        // delta of the last act call.
        this.delta = delta;
        if (getCullingArea() == null)
        {
            super.act(delta);
        }
        else
        {
            // With getCullingArea() bounds set, only flag2Actors act: the child list is saved, replaced, and
            // restored after super.act, without the actors that left during it and with those that joined.
            SnapshotArray children = getChildren();
            savedChildren.clear();
            savedChildren.addAll(children);
            children.clear();
            children.addAll(flag2Actors);
            super.act(delta);
            for (int i = 0; i < children.size; i++)
                if (!savedChildren.contains((Actor) children.get(i), true))
                    savedChildren.add((Actor) children.get(i));
            children.clear();
            for (int i = 0; i < savedChildren.size; i++)
                if (savedChildren.get(i).getParent() == this)
                    children.add(savedChildren.get(i));
        }
    }

    /**
     * Sorts children into a grid of cX by cY chunks covering parentWidth by parentHeight. Example:
     * width 1000 and cX 256 give ceil(3.9) = 4 columns. The grid array is allocated only on the
     * first call.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void buildChunks(float cX, float cY, float parentWidth,
            float parentHeight, boolean useFlags)
    {
        SnapshotArray children = getChildren();
        int chunksX = (int) Math.ceil(parentWidth / cX);
        int chunksY = (int) Math.ceil(parentHeight / cY);
        chunkScaleX = 1f / cX;
        chunkScaleY = 1f / cY;
        if (chunks == null)
        {
            chunks = (Array[][]) java.lang.reflect.Array.newInstance(
                    Array.class, new int[] { chunksX, chunksY });
            chunkBuffer = new Array[4];
        }
        for (int i = 0; i < children.size; i++)
        {
            Actor actor = (Actor) children.get(i);
            // flags stays -1 when getName() is not a parsable int.
            int flags = -1;
            try
            {
                flags = Integer.parseInt(actor.getName());
            }
            catch (Exception e)
            {
            }
            // With useFlags false, every child is chunked regardless of its flags.
            if (!useFlags || Flags.hasFlags(flags, 1L))
            {
                int chunkIndexX = (int) Math.floor(actor.getX() / cX);
                int chunkIndexY = (int) Math.floor(actor.getY() / cY);
                // Clamping puts actors outside the area into edge chunks. Examples: x -10 gives
                // column 0; x 1100 with 4 columns of 256 gives 3.
                chunkIndexX = MathUtils.clamp(chunkIndexX, 0, chunksX - 1);
                chunkIndexY = MathUtils.clamp(chunkIndexY, 0, chunksY - 1);
                // Each chunk list is created on first use with room for 200.
                if (chunks[chunkIndexX][chunkIndexY] == null)
                {
                    chunks[chunkIndexX][chunkIndexY] = new Array<>(200);
                }
                chunks[chunkIndexX][chunkIndexY].add(actor);
                flag1Actors.removeValue(actor, true);
            }
            else if (!flag1Actors.contains(actor, true))
            {
                flag1Actors.add(actor);
            }
        }
        Gdx.app.log("MortalShowdown", getClass().getCanonicalName()
                + " Generated children chunks.");
    }

    /**
     * Drops the child from the side lists according to its flags, and from the chunk grid whenever
     * the grid exists.
     */
    @Override
    public boolean removeActor(Actor child, boolean unfocus)
    {
        SnapshotArray children = getChildren();
        try
        {
            int flags = Integer.parseInt(child.getName());
            if (!Flags.hasFlags(flags, 1L))
            {
                flag1Actors.removeValue(child, true);
            }
            else
            {
                flag1Actors.removeValue(child, true);
            }
            if (!Flags.hasFlags(flags, 2L))
            {
                flag2Actors.removeValue(child, true);
            }
            if (Flags.hasFlags(flags, 4L))
            {
                flag4Actors.removeValue(child, true);
            }
        }
        catch (Exception e)
        {
            // Actors without a numeric name were kept in both lists
            flag1Actors.removeValue(child, true);
            flag2Actors.removeValue(child, true);
        }
        if (plainActors.removeValue(child, true))
        {
            if (!children.contains(child, true))
                children.add(child);
        }
        if (chunks != null)
        {
            for (int x = 0; x < chunks.length; x++)
            {
                for (int y = 0; y < chunks[x].length; y++)
                {
                    // break leaves only the inner loop, so the remaining columns are still
                    // scanned.
                    if (chunks[x][y] != null && chunks[x][y].removeValue(child, true))
                        break;
                }
            }
        }
        return super.removeActor(child, unfocus);
    }

    /**
     * While getCullingArea() gives bounds, the children are rebuilt every interval seconds from the chunks and
     * flag1Actors that overlap the bounds. Otherwise they are only re-sorted.
     */
    @Override
    protected void drawChildren(Batch batch, float parentAlpha)
    {
        Rectangle bounds = getCullingArea();
        if (bounds != null)
        {
            accumulator += delta;
            // With an interval of 0, the rebuild runs on every draw.
            if (accumulator >= interval)
            {
                SnapshotArray<Actor> children = getChildren();
                children.size = 0;
                try
                {
                    // Any exception here, including a grid not yet built, is logged and the
                    // rebuild continues with flag1Actors.
                    Array<Actor>[] chunks = findChunks(bounds);
                    for (int i = 0; i < chunks.length; i++)
                    {
                        if (chunks[i] == null)
                            continue;
                        for (int j = 0; j < chunks[i].size; j++)
                        {
                            Actor child = chunks[i].get(j);
                            if (child == null)
                                continue;
                            // Only actors overlapping the culling area are kept
                            boolean draw = Rectangle.tmp.set(child.getX(),
                                    child.getY(), child.getWidth(), child.getHeight())
                                    .overlaps(bounds);
                            if (draw)
                                children.add(child);
                        }
                    }
                }
                catch (Exception e)
                {
                    Gdx.app.error("MortalShowdown",
                            "Error obtaining children chunk", e);
                }
                for (int i = 0; i < flag1Actors.size; i++)
                {
                    Actor child = flag1Actors.get(i);
                    if (child == null)
                        continue;
                    // Only actors overlapping the culling area are kept
                    boolean draw = Rectangle.tmp.set(child.getX(),
                            child.getY(), child.getWidth(), child.getHeight())
                            .overlaps(bounds);
                    if (draw)
                        children.add(child);
                }
                // flag4Actors are taken out before ordering and appended after it. They always end
                // up last and are kept whether or not they overlap the bounds.
                children.removeAll(flag4Actors, true);
                children.sort(visibleBuffer);
                children.addAll(flag4Actors);
                accumulator = 0f;
            }
            super.drawChildren(batch, parentAlpha);
        }
        else
        {
            accumulator += delta;
            if (accumulator >= interval)
            {
                SnapshotArray<Actor> children = getChildren();
                children.sort(visibleBuffer);
                accumulator = 0f;
            }
            super.drawChildren(batch, parentAlpha);
        }
    }

    /**
     * Finds the chunks that the given bounds cover, using the chunk scale
     * values
     * 
     * @param bounds
     *            Drawing boundaries
     * @return Up to four chunks, unused entries set to null
     */
    protected Array<Actor>[] findChunks(Rectangle bounds)
    {
        // Only the four corner chunks of the bounds are looked up, so the bounds must span at most
        // two chunks per axis to be fully covered. Example: chunk size 256, x 200, width 100 gives
        // columns 0 and 1.
        int chunkIndexX0 = MathUtils.clamp(
                (int) Math.floor(bounds.x * chunkScaleX), 0, chunks.length
                        - 1);
        int chunkIndexY0 = MathUtils.clamp(
                (int) Math.floor(bounds.y * chunkScaleY), 0,
                chunks[chunkIndexX0].length - 1);
        int chunkIndexX1 = MathUtils.clamp(
                (int) Math.floor((bounds.x + bounds.width) * chunkScaleX), 0,
                chunks.length - 1);
        int chunkIndexY1 = MathUtils.clamp(
                (int) Math.floor((bounds.y + bounds.height) * chunkScaleY), 0,
                chunks[chunkIndexX1].length - 1);
        // The returned array is the shared chunkBuffer, which is overwritten on each call.
        chunkBuffer[0] = chunks[chunkIndexX0][chunkIndexY0];
        if (chunkIndexX1 != chunkIndexX0)
        {
            chunkBuffer[1] = chunks[chunkIndexX1][chunkIndexY0];
        }
        else
        {
            chunkBuffer[1] = null;
        }
        if (chunkIndexY1 != chunkIndexY0)
        {
            chunkBuffer[2] = chunks[chunkIndexX0][chunkIndexY1];
        }
        else
        {
            chunkBuffer[2] = null;
        }
        if (chunkIndexX0 != chunkIndexX1 && chunkIndexY1 != chunkIndexY0)
        {
            chunkBuffer[3] = chunks[chunkIndexX1][chunkIndexY1];
        }
        else
        {
            chunkBuffer[3] = null;
        }
        return chunkBuffer;
    }

    @Override
    public void addActor(Actor actor)
    {
        super.addActor(actor);
        plainActors.add(actor);
        flag1Actors.add(actor);
        flag2Actors.add(actor);
        // If getName() is not an int, the actor stays in plainActors, flag1Actors and flag2Actors and is
        // not added to flag4Actors.
        try
        {
            int flags = Integer.parseInt(actor.getName());
            // Drop the actor just appended again when it carries the flag, unless the chunks are
            // already built
            if (Flags.hasFlags(flags, 1L) && chunks == null)
                flag1Actors.pop();
            if (Flags.hasFlags(flags, 2L))
                flag2Actors.pop();
            if (Flags.hasFlags(flags, 4L))
                flag4Actors.add(actor);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Configures the buffering rate in display frames
     * 
     * @param interval
     *            Number of display frames to wait between buffer updates
     */
    public void setRefreshRate(int interval)
    {
        // Example: a 60 Hz display and an interval of 2 give 2/60, about 0.033 seconds. The
        // service result must be a Float, and null fails on unboxing.
        float monitorRate = (Float) GameServices.invoke("getRefreshRate");
        setRefreshInterval(1f / monitorRate * interval);
    }

    /**
     * Configures the buffering rate in seconds
     * 
     * @param seconds
     *            Time in seconds to wait between buffer updates
     */
    public void setRefreshInterval(float seconds)
    {
        interval = seconds;
    }
}
