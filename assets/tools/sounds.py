#!/usr/bin/env python3
"""Writes a short silent WAV (16-bit mono PCM, 22050 Hz) for every sound and music entry of
assets.json: 0.1 s for a sound, 0.5 s for music. Run from anywhere: python3 assets/tools/sounds.py"""
import json, os, struct

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RATE = 22050

for entry in json.load(open(os.path.join(ROOT, 'assets.json'))).values():
	if not entry['path'].endswith('.wav'):
		continue
	frames = RATE // 2 if entry['type'].endswith('Music') else RATE // 10
	data = b'\0\0' * frames
	path = os.path.join(ROOT, entry['path'])
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, 'wb') as f:
		f.write(b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVE')
		f.write(b'fmt ' + struct.pack('<IHHIIHH', 16, 1, 1, RATE, RATE * 2, 2, 16))
		f.write(b'data' + struct.pack('<I', len(data)) + data)
