#!/usr/bin/env python3
"""Writes the placeholder art under assets/: atlases (.atlas + one png page each), stand-alone
textures, the map tileset, the particle effects and their image, and the three fonts (copies of
libGDX's lsans-15 from the gdx jar in ~/.m2). Every image is one plain solid shape; buttons carry
a word. Run from anywhere: python3 assets/tools/make_art.py"""
import itertools, os, re, struct, zipfile, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')

# Sprite: "WxH shape colour [WORD]" or "@part colour". Shapes: r rect, o oval, t triangle,
# d diamond, g ring, q quarter disc (top-left corner). Colour: rgb or rgba hex.
# Names: {a-b} expands to a..b, #n gives indices 0..n-1 (no # means index -1).
# Indexed frames get darker by index (i % 4), so frames and a control's states differ.
PARTS = {  # body parts in a 32x32 frame: x, y, w, h, shape (standing; d* lying dead)
    'hair': (11, 1, 10, 4, 'r'), 'head': (11, 5, 10, 9, 'o'), 'torso': (10, 14, 12, 10, 'r'),
    'legs': (11, 24, 10, 8, 'r'), 'arm': (25, 15, 6, 4, 'r'), 'sleeve': (22, 15, 3, 4, 'r'),
    'dlegs': (0, 24, 8, 8, 'r'), 'dtorso': (8, 22, 12, 10, 'r'), 'dhead': (20, 23, 9, 9, 'o'),
    'dhair': (29, 24, 3, 8, 'r'), 'dsleeve': (10, 19, 8, 3, 'r'), 'darm': (18, 19, 8, 3, 'r')}

ATLASES = {
'graphics/common/common': """
pixel 4x4 r fff
rounded_corner 8x8 q fff
scrap_parts 12x12 d 9a9a9a
crimson_metal 12x12 d c02040
cloth_dye 12x12 o a050e0
partFire 8x8 o ff9020
partSnow 4x4 o fff
footstep 4x3 o 6a5030
cursor 12x12 t fff
hair0#5 @hair c8a070
hair1#5 @hair e05050
hair2#5 @hair 806040
legs_run{0-4}#8 @legs b0b0c0
legs_walk{0-4}#8 @legs a0a0b8
legs_idle#5 @legs b0b0c0
skin#5 @head f0d0b0
car#2 48x24 r d04030
car_snow#2 48x24 r e0f0ff
ub0#5 @torso a0c8f0
ub1#5 @torso f0e090
ub2#5 @torso a0e0a0
a0#20 @arm c0e0a0
a{1-4}#10 @arm f0d0b0
a{5-6}#15 @arm f0d0b0
a_idle{0-4}#3 @arm e8c8a8
a_kb{0-4}{0-2} @arm f0b090
az{0-4}#4 @arm c0e0a0
sleevesz{0-4}#4 @sleeve 90b0d0
sleeves{0-1}#10 @sleeve 90b0e0
bird#20 8x5 o 302830
stroke#6 128x24 r 283038
bloodsplat{0-2}#4 16x12 o 900000
cat_idle 16x10 o f0a040
cat_walk#15 16x10 o f0a040
wep_beam_gun 24x8 r 40e0f0 BEAM
wep_caltrop 24x8 r 909090 CAL
wep_crowbar 24x8 r c03030 BAR
wep_divider 24x8 r e08040 DIV
wep_dominador 24x8 r 8040c0 DOM
wep_grenade 24x8 r 406030 GREN
wep_heater 24x8 r ff6020 HEAT
wep_particle_rifle 24x8 r 40f080 PART
wep_pistol 24x8 r 707880 PIST
wep_shotgun 24x8 r a07040 SHOT
wep_smg 24x8 r 505868 SMG
wep_sniper 24x8 r 406080 SNIP
wep_wrench 24x8 r b0b0b0 WREN
""",
'graphics/mainmenu': """
pixel 4x4 r fff
achievements 24x24 r d4a020 ACH
active_buffs 24x24 r e08060 BUFFS
adblock 24x24 r c03030 NOAD
adblock_overlay 24x24 g ff2020
beacon 24x24 r 40f0a0 BEAC
beacon_freq_booster 24x24 r 20c080 BOOST
beacon_overlay 24x24 g 80ffc0
bird_food 24x24 o c0a060 BIRD
cat_food#3 24x24 o f0a040 CAT
checkbox_checked#2 16x16 r 40c040 ON
checkbox_unchecked#2 16x16 r 707070 OFF
cog 24x24 o a0a0a0 SET
connecting#7 16x16 o 40a0f0
credits_tile 32x8 t 48a068
crimson_bundle 24x24 r c02040 CRIM
crimson_scrap 24x24 r a03050 C>S
scrap_crimson 24x24 r 807080 S>C
dye_applicator 24x24 r a050e0 DYE
dye_pack 24x24 r 8040c0 PACK
exit 24x24 r c04040 EXIT
expl_barrels 24x24 r c04020 BARL
extras 24x24 r 6080c0 MORE
facebook 24x24 r 3b5998 FB
feedback#2 24x24 r 40a0a0 FEED
flashlight_upgrade 24x24 r f0e060 LIGHT
glitch_clip 24x24 r 60f0f0 CLIP
health_regen 24x24 r e04040 HP+
info 16x16 o 4080f0 I
invitations 24x24 r 40a0f0 INV
invitations_badge 8x8 o ff3030
label_background_big 192x32 r 202830
label_background_medium 128x24 r 202830
label_background_small 64x16 r 202830
laser_bundle#2 24x24 r ff4040 LASER
laser_sight 24x24 r ff6060 SIGHT
leaderboards 24x24 r d4a020 TOP
lv 16x16 r 4080f0 LV
lv_stroke#4 32x8 r 283038
online_global_invite 24x24 r 40a0f0 ASK
online_global_quick 24x24 r 4060f0 QUICK
online_local_create 24x24 r 40c0a0 HOST
online_local_find 24x24 r 40c060 FIND
online_play 24x24 r 4080c0 ONLINE
overlay 64x64 o a06048
panel_edge 200x8 r 6048a0
personal_back 48x48 r 303840
personal_hair#3 24x24 r c8a070 HAIR
personal_misc 24x24 r 808080 MISC
personal_skin 24x24 r f0d0b0 SKIN
personal_sleeves#1 24x24 r 90b0e0 SLV
personal_torso#3 24x24 r a0c8f0 SHIRT
ring 64x64 g 8068e0
rotate_char_back 24x24 o 404850
rotate_char_fore 16x16 r a0a0a0 ROT
sale_back#2 32x16 r e03030 SALE
sale_excl 8x16 r ffe030 !
sale_tag 24x12 r ffe030 TAG
score_bonus 24x24 r f0c040 PTS
scrollbar 8x24 r a0a0a0
scrollbar_back 8x64 r 303030
self_portrait 24x24 r 80c0f0 PIC
sentry#3 24x24 r 8090a0 SEN
settings#3 24x24 r 808890 SET
slider_back 96x6 r 303030
slider_knob 10x16 r e0e0e0
store#1 24x24 r 40c060 SHOP
store1#3 24x24 r 40c060 SHOP
stroke_bottom 128x6 r 283038
tab_buffs 32x16 r c06040 BUFF
tab_bundles 32x16 r c04080 PACK
tab_personalise 32x16 r 8060c0 LOOK
tab_services 32x16 r 4080c0 SERV
tab_weaponry 32x16 r 607040 GUNS
tag_crimson_metal 16x16 d c02040
tag_scrap_parts 16x16 d 9a9a9a
wardrobe 24x24 r b08060 WARD
whats_this 16x16 o 4080f0 ?
""",
'graphics/session': """
pixel 4x4 r fff
ammo 8x12 r e0c040
warning 12x12 t f0c000 !
out_of_view 12x12 t f04040
back 20x12 r 405070 BACK
submit 20x12 r 40a050 SEND
col_ammo 12x12 r e0c040 A
col_ammo_all 12x12 r f08000 AA
col_health 12x12 r e04040 +
col_speed 12x12 r 40c0f0 S
col_crowbar 12x12 r a0a0a0 C
col_beacon 12x12 r 40f0a0 B
col_angel_statue 12x12 r f0f0ff AS
combo_back 32x32 o f0a030
combo_canvas 48x16 r 202020
combo_fore 4x4 o fff080
pause 24x12 r 505060 PAUSE
crosshair 12x12 g ff3030
xp_char 12x8 r 4080f0 XP
z 12x12 r 60b040 Z
xp_node#4 6x6 o 60a0ff
statbar_back 16x3 r 202020
statbar_fore 16x3 r 40e040
paper_note 128x96 r e8dcb0
paper_stroke#3 32x4 r 303030
proj_caltrop 6x6 d 909090
proj_grenade 6x6 o 406030
scrap_parts 12x12 d 9a9a9a
crimson_metal 12x12 d c02040
tumbleweed 16x16 g b09060
inv_background 96x24 r 202830
inv_new 8x8 t f0e040
inv_durability 16x3 r 303030
inv_durability_bar 16x3 r 60d060
barrel 12x16 r c04020
barrel_debris 8x6 r 803020
part_glow 8x8 o fff0a0
sentry_base 16x8 r 606870
sentry_dbase 16x8 r 404448
sentry_barrel#5 12x4 r 303840
sentry_head#5 10x8 o 8090a0
sentry_light#5 3x3 o ff3030
sentry_fire0#5 6x6 o ffd040
sentry_cable{0-4}#3 8x2 r 202020
sentry_bbase#10 20x10 r 606870
sentry_bbarrel#2 16x5 r 303840
sentry_bhead#7 14x10 o 8090a0
spark{0-1}#4 3x3 o ffe080
expl0#8 32x32 o ff8020
blood#3 6x6 o a00000
wave_line{0-2}#4 64x4 r f0f0f0
wave_dline0#4 64x6 r f0d040
expl_mark#2 24x24 o 302820
loot#2 16x12 r b08040
loot_debris#5 6x6 r 806040
loot_unobtainable 16x12 r 606060
beacon 12x16 r 40f0a0
beacon_light 6x6 o 80ffc0
beacon_display#10 24x12 r 104030
checkmark#6 12x12 o 40e040
goal_kill 12x12 t e04040
goal_loot 12x12 d f0c040
am{0-1}#5 8x6 o ffe060
smoke#3 8x8 o 909090
legsd#4 @dlegs b0b0c0
skind#4 @dhead f0d0b0
ad#4 @darm f0d0b0
haird{0-2}#4 @dhair c8a070
ubd{0-2}#4 @dtorso a0c8f0
sleevesd{0-1}#4 @dsleeve 90b0e0
""",
'graphics/common_mobile': "touchInd 24x24 g fff",
'graphics/common_priority': """
loading 64x16 r 405070 LOADING
loading_map 64x64 r fff
partDust 4x4 o d0c0a0
""",
'graphics/loading_screen': """
logoBack 128x64 r 802020
logoFore 96x32 r f0f0f0 LOGO
""",
'graphics/splash': """
plLogo 64x32 r f0f0f0 LOGO
pixel 4x4 r fff
""",
'graphics/pre_session_dialog': """
background 32x32 r 202830
solo 48x48 r 40a050 SOLO
multi 48x48 r 4070c0 MULTI
tutorial 48x48 r c0a040 TUTOR
swipe 32x16 r a0a0a0 SWIPE
""",
'graphics/adjust_hud': """
hudInventory 64x24 r 406080 INV
hudJoystick 48x48 o 406080 MOVE
hudShoot 48x48 o 804040 FIRE
pixel 4x4 r fff
""",
'graphics/daily_reward': """
envelope 48x32 r e0c890 GIFT
envelopeCut 48x32 r c0a070
""",
'graphics/msg_pets': """
msgPetsIcon 24x24 r f0a040 PETS
msgPetsScr 96x64 r 304050
""",
'graphics/session_clouds': """
clouds_left 128x64 o e0e8f0a0
clouds_right 128x64 o d0d8e8a0
""",
'graphics/session_mobile': """
joystick_base 64x64 o 404858a0
joystick_knob 32x32 o c0c8d8
shoot_joystick_base 64x64 o 584040a0
shoot_joystick_knob 32x32 o e0b0b0
shoot 48x48 o c04040 FIRE
shoot_pressed 48x48 o f08080 FIRE
loot 48x48 o b08040 LOOT
repair_ammo 48x48 o 6080a0 AMMO
""",
'graphics/loot_indicator': "loot_indicator#4 16x16 t f0c040",
}

# Stand-alone images: path, image size, then the one shape "x,y WxH shape colour".
TEXTURES = [
    ('graphics/dissolve_map.png', 64, 64, ['0,0 64x64 r 808080']),  # masks: plain fill
    ('graphics/stroke_map.png', 64, 64, ['0,0 64x64 r fff']),
    ('graphics/texture_map1.png', 64, 64, ['0,0 64x64 r fff']),
    ('graphics/rain_drops.png', 64, 64, ['31,28 1x8 r a0c0ff90']),  # Repeat wrap: power of two
    ('particles/particle.png', 8, 8, ['0,0 8x8 o fff']),
    ('maps/tiles.png', 256, 64, ['0,0 64x64 r e0c080', '64,0 64x64 r 806040',  # desert ground, rock
                                 '128,0 64x64 r f0f4ff', '192,0 64x64 r 506070']),  # snow ground, rock
]

# Particle effects: duration ms, max count, emission/s, life ms, size px, speed, angle lo-hi,
# tint rgb, continuous, additive.
PARTICLES = {
    'part_fire': (1000, 30, 20, 600, 8, 20, (80, 100), (1, .55, .1), 1, 1),
    'part_dust': (1000, 20, 4, 3000, 3, 8, (0, 360), (.85, .8, .7), 1, 0),
    'part_smoke0': (300, 20, 30, 1000, 10, 15, (0, 360), (.55, .55, .55), 0, 0),
    'part_smoke1': (500, 30, 40, 1500, 14, 20, (0, 360), (.4, .4, .4), 0, 0),
    'part_glow': (200, 10, 20, 400, 12, 0, (0, 360), (1, .95, .6), 0, 1),
    'part_footstep': (100, 2, 10, 2000, 4, 0, (0, 360), (.42, .31, .19), 0, 0),
    'snow': (1000, 200, 30, 5000, 3, 20, (260, 280), (1, 1, 1), 1, 0),
}

FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ!?+<>', (
    '25755 65656 34443 65556 74647 74644 34553 55755 72227 11152 55655 44447 57755 65555 25552 '
    '65644 25563 65655 34216 72222 55557 55552 55775 55255 55222 71247 22202 61202 02720 12421 42124'
).split()))


def colour(h):
    h = ''.join(c * 2 for c in h) if len(h) in (3, 4) else h
    return [int(h[i:i + 2], 16) for i in range(0, len(h), 2)] + ([255] if len(h) == 6 else [])


def draw(img, iw, x0, y0, w, h, shape, rgba):
    for y in range(h):
        for x in range(w):
            u, v = (x + .5) / w, (y + .5) / h  # 0..1 inside the box
            r = (u - .5) ** 2 + (v - .5) ** 2
            if shape == 'r' or (shape == 'o' and r <= .25) or (shape == 'g' and .09 <= r <= .25) \
                    or (shape == 't' and abs(u - .5) <= v / 2) or (shape == 'd' and abs(u - .5) + abs(v - .5) <= .5) \
                    or (shape == 'q' and (1 - u) ** 2 + (1 - v) ** 2 <= 1):
                img[((y0 + y) * iw + x0 + x) * 4:((y0 + y) * iw + x0 + x) * 4 + 4] = bytes(rgba)


def word(img, iw, x0, y0, w, h, text, rgba):
    ink = [16, 16, 16, 255] if rgba[0] * .3 + rgba[1] * .59 + rgba[2] * .11 > 140 else [255, 255, 255, 255]
    n = 4 * len(text) - 1
    s = 2 if 2 * n + 4 <= w and 14 <= h else 1
    x0, y0 = x0 + (w - s * n) // 2, y0 + (h - s * 5) // 2
    for k, c in enumerate(text):
        for row, bits in enumerate(FONT[c]):
            for col in range(3):
                if int(bits) >> (2 - col) & 1:
                    draw(img, iw, x0 + s * (4 * k + col), y0 + s * row, s, s, 'r', ink)


def png(path, w, h, img):
    path = os.path.join(ROOT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    raw = b''.join(b'\0' + bytes(img[y * w * 4:(y + 1) * w * 4]) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def sprite(spec, shade):
    """Returns (w, h, pixels) for one spec at one shade."""
    tok = spec.split()
    if tok[0][0] == '@':
        w, h, (x, y, sw, sh, shape), rgba, text = 32, 32, PARTS[tok[0][1:]], colour(tok[1]), None
    else:
        (w, h), x, y, shape, rgba = map(int, tok[0].split('x')), 0, 0, tok[1], colour(tok[2])
        sw, sh, text = w, h, tok[3] if len(tok) > 3 else None
    rgba = [int(c * shade) for c in rgba[:3]] + rgba[3:]
    img = bytearray(w * h * 4)
    draw(img, w, x, y, sw, sh, shape, rgba)
    if text:
        word(img, w, x, y, sw, sh, text, rgba)
    return w, h, img


def expand(name):
    parts = re.split(r'\{(\d+)-(\d+)\}', name)
    ranges = [[str(i) for i in range(int(parts[k]), int(parts[k + 1]) + 1)] for k in range(1, len(parts), 3)]
    for combo in itertools.product(*ranges):
        yield ''.join(parts[0::3][i] + (combo[i] if i < len(combo) else '') for i in range(len(parts[0::3])))


def atlas(base, table):
    entries, images = [], {}  # entries: (name, index, key); images: key -> (w, h, pixels)
    for line in table.strip().splitlines():
        name, spec = line.split(' ', 1)
        name, _, count = name.partition('#')
        for n in expand(name):
            for i in (range(int(count)) if count else [-1]):
                key = (spec, i % 4 if i > 0 else 0)
                if key not in images:
                    images[key] = sprite(spec, 1 - .15 * key[1])
                entries.append((n, i, key))
    # Shelf packing, tallest first, one power-of-two page with 1 px gaps.
    width = 256 if sum(w * h for w, h, _ in images.values()) < 40000 else 512
    pos, x, y, shelf = {}, 0, 0, 0
    for key in sorted(images, key=lambda k: (-images[k][1], -images[k][0], str(k))):
        w, h, _ = images[key]
        if x + w > width:
            x, y, shelf = 0, y + shelf + 1, 0
        pos[key], x, shelf = (x, y), x + w + 1, max(shelf, h)
    height = 16
    while height < y + shelf:
        height *= 2
    page = bytearray(width * height * 4)
    for key, (px, py) in pos.items():
        w, h, img = images[key]
        for r in range(h):
            page[((py + r) * width + px) * 4:((py + r) * width + px + w) * 4] = img[r * w * 4:(r + 1) * w * 4]
    png(base + '.png', width, height, page)
    out = [os.path.basename(base) + '.png']
    for n, i, key in entries:
        out.append('%s\nbounds:%d,%d,%d,%d' % ((n,) + pos[key] + images[key][:2]) + ('\nindex:%d' % i if i >= 0 else ''))
    with open(os.path.join(ROOT, base + '.atlas'), 'w') as f:
        f.write('\n'.join(out) + '\n')


TF = ('false', 'true')


def particle(name, p):
    dur, count, rate, life, size, speed, angle, tint, cont, add = p
    rng = lambda lo, hi=None: 'lowMin:0\nlowMax:0\nhighMin:%s\nhighMax:%s\nrelative:false\nscalingCount:1\n' \
        'scaling0:1\ntimelineCount:1\ntimeline0:0' % (lo, lo if hi is None else hi)
    off = 'active:false'
    text = [name, '-', off, '-', 'lowMin:%d\nlowMax:%d' % (dur, dur), '-', 'min:0\nmax:%d' % count,
            '-', rng(rate), '-', rng(life), '-', off, '-', off, '-', off, '-', 'shape:point', '-', rng(0), '-', rng(0),
            '-', rng(size), '-', off, '-', 'active:true\n' + rng(speed), '-', 'active:true\n' + rng(*angle),
            '-', off, '-', off, '-', off, '-', 'colorsCount:3\ncolors0:%s\ncolors1:%s\ncolors2:%s\ntimelineCount:1\ntimeline0:0' % tint,
            '-', 'lowMin:0\nlowMax:0\nhighMin:1\nhighMax:1\nrelative:false\nscalingCount:2\nscaling0:1\nscaling1:0\ntimelineCount:2\ntimeline0:0\ntimeline1:1',
            '-', 'attached:false\ncontinuous:%s\naligned:false\nadditive:%s\nbehind:false' % (TF[cont], TF[add]),
            '-', 'particle.png', '']
    with open(os.path.join(ROOT, 'particles', name + '.part'), 'w') as f:
        f.write('\n'.join(text) + '\n')


def fonts():
    jar = os.path.expanduser('~/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar')
    with zipfile.ZipFile(jar) as z:
        fnt = z.read('com/badlogic/gdx/utils/lsans-15.fnt').decode()
        image = z.read('com/badlogic/gdx/utils/lsans-15.png')
    os.makedirs(os.path.join(ROOT, 'fonts'), exist_ok=True)
    for i in range(3):
        with open(os.path.join(ROOT, 'fonts', 'font%d.fnt' % i), 'w') as f:
            f.write(fnt.replace('file="lsans-15.png"', 'file="font%d.png"' % i))
        with open(os.path.join(ROOT, 'fonts', 'font%d.png' % i), 'wb') as f:
            f.write(image)


if __name__ == '__main__':
    for base, table in ATLASES.items():
        atlas(base, table)
    for path, w, h, shapes in TEXTURES:
        img = bytearray(w * h * 4)
        for s in shapes:
            at, size, shape, rgb = s.split()
            (x, y), (sw, sh) = map(int, at.split(',')), map(int, size.split('x'))
            draw(img, w, x, y, sw, sh, shape, colour(rgb))
        png(path, w, h, img)
    for name, p in PARTICLES.items():
        particle(name, p)
    fonts()
