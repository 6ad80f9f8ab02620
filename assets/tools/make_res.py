#!/usr/bin/env python3
"""Writes the placeholder Android drawables under res/drawable: sp_arms (27x9: the portrait reads
the rects (0,0)-(16,9) and (16,0)-(27,9), one plain block each) and logo (one plain block, also the
launcher icon). Run from anywhere: python3 assets/tools/make_res.py"""
import os
from make_art import ROOT, colour, draw, png

RES = os.path.join(ROOT, '..', 'res', 'drawable')


def block(name, w, h, parts):
    img = bytearray(w * h * 4)
    for x, y, pw, ph, rgba in parts:
        draw(img, w, x, y, pw, ph, 'r', colour(rgba))
    png(os.path.join(RES, name + '.png'), w, h, img)


if __name__ == '__main__':
    block('sp_arms', 27, 9, [(0, 0, 16, 9, 'f0d0b0'), (16, 0, 11, 9, 'a0c8f0')])
    block('logo', 128, 48, [(0, 0, 128, 48, 'c02040')])
